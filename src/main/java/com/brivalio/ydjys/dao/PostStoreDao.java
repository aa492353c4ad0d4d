/*
 * Keeps a local KJDB table of stores for name search. save replaces the whole table with the given
 * list, and findByName runs a substring LIKE match over the stored names.
 */
package com.brivalio.ydjys.dao;

import android.content.Context;

import com.brivalio.ydjys.activity.ChooseStoresActivity;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;

public class PostStoreDao {
    Context context;
    private final KJDB kjdb;

    public PostStoreDao(Context context){
        this.context = context;
        kjdb = KJDB.create(context);
    }

    public void save(List<ChooseStoresActivity.JsonObj.ObjBean> list) {
        // All rows are deleted first, so a null or empty list leaves the table empty rather than
        // unchanged.
        kjdb.deleteByWhere(PostStoreBean.class,null);
        if (list != null && !list.isEmpty()) {
            List<PostStoreBean> psblist = new ArrayList<>();
            for (ChooseStoresActivity.JsonObj.ObjBean objBean : list) {
                PostStoreBean psb = new PostStoreBean();
                // Only the id, name and picture are copied from each store entry.
                psb.setId(objBean.getStoreId());
                psb.setName(objBean.getStoreName());
                psb.setPhoto(objBean.getStorePicture());
                psblist.add(psb);
            }

            kjdb.save(psblist);

        }
    }

    public List<PostStoreBean> findByName(String key){
        // escape quotes so the key cannot break out of the SQL literal
        String safeKey = key == null ? null : key.replace("'", "''");
        return kjdb.findAllByWhere(PostStoreBean.class,"name LIKE '%"+safeKey+"%'");
    }

}
