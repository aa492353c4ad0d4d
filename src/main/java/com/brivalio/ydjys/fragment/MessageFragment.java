/*
 * Lists the current user's chat conversations from local storage, with the newest message, its
 * time, an unread badge and a photo. refershData rebuilds both the ordered list the adapter shows
 * and a map from conversation id to entry. When a row has no photo, a request goes out with the
 * conversation id, and the response is matched back through that map, saved and shown. Tapping a
 * row opens the chat screen, and a long press asks before deleting the conversation.
 */
package com.brivalio.ydjys.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivalio.brivalio2c.dao.ChatObjDao;
import com.brivalio.brivalio2c.person.ChatObjBase;
import com.brivalio.brivalio2c.util.DateUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.activity.ChatActivity;
import com.brivalio.ydjys.adapter.CommonAdapter;
import com.brivalio.ydjys.adapter.ViewHolder;
import com.brivalio.ydjys.constant.UrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.widget.LoadMoreListview;

public class MessageFragment extends ListLXFragment implements LoadMoreListview.OnScrollPositionListener {
    public ChatObjDao chatObjDao;
    /**
     * The adapter reads from this list, so it is cleared and refilled in place rather than
     * replaced.
     */
    public List<ChatObjBase> messageList = new ArrayList<>();
    /**
     * Lets a photo response find its conversation by the id sent with the request.
     */
    public Map<String, ChatObjBase> messageMap = new HashMap<>();
    /**
     * Taken once when the view is inflated and passed to chatFormat as the day's starting time for
     * each row.
     */
    private long morning;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The adapter and scroll listener are set before super.inflaterView, so both exist before
        // the view is built.
        getAdapter();
        onScrollPositionListener = this;
        morning = DateUtils.getMorning(System.currentTimeMillis(), 0).getTimeInMillis();
        return super.inflaterView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        super.onItemClick(parent, view, position, id);
        Intent intent = new Intent(context, ChatActivity.class);
        // The position indexes messageList directly, so rows must stay in the same order as that
        // list.
        intent.putExtra("ChatObjBase", messageList.get(position));
        context.showActivity(context, intent);
    }

    @Override
    protected void onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        super.onItemLongClick(parent, view, position, id);
        context.showAlertDialog("删除提示！", "是否删除此消息？", "删除",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After deleting from storage, the whole list is reloaded instead of
                        // removing a single row.
                        chatObjDao.deleteById(messageList.get(position));
                        refershData();
                    }
                }, "取消", null);

    }

    @Override
    protected void initData() {
        listview.setBackground(context.getResources().getDrawable(R.color.facebackground));
        // The DAO is created here, so refershData does nothing before initData runs.
        chatObjDao = new ChatObjDao(context);
        // Data is only loaded when the list is empty, so a re-run keeps what is already shown.
        if (messageList.isEmpty()) {
            refershData();
        }
    }

    private void getAdapter() {
        adapter = new CommonAdapter<ChatObjBase>(context, messageList, R.layout.item_message_layout) {

            @Override
            public void convert(ViewHolder helper, final ChatObjBase item) {
                helper.setText(R.id.name_tv, item.getName());
                helper.setText(R.id.last_message_tv, item.getLastMessage());
                helper.setText(R.id.time_tv,
                        DateUtils.chatFormat(morning, item.getLastMessageTime()));
                if (item.getNoReadMsgNum() > 0) {
                    helper.setVisibility(R.id.popup_message_tv, true);
                    // Shows the unread count, such as 3, and the badge is hidden when the count is
                    // zero or less.
                    helper.setText(R.id.popup_message_tv, "" + item.getNoReadMsgNum());
                } else {
                    helper.setVisibility(R.id.popup_message_tv, false);
                }
                if (TextUtils.notEmpty(item.getPhoto())) {
                    helper.setImageByUrl(R.id.photo_iv, item.getPhoto(), R.mipmap.head);
                } else {
                    // Sends a photo request for this conversation's id, and onSuccess with that id
                    // as the sign handles the response.
                    UrlConfig.GetUserHead(MessageFragment.this.context.userBean.getToken(), item.getId(), kJHttp,
                            MessageFragment.this);
                }

            }
        };
    }

    /**
     * 刷新数据
     */
    public void refershData() {
        if (chatObjDao != null) {
            List<ChatObjBase> messlist = chatObjDao.findAll(context.userBean.getId());
            // Both collections are cleared before refilling, so a user with no stored
            // conversations ends with an empty list and an empty-state layout.
            messageList.clear();
            messageMap.clear();
            if (messlist != null && !messlist.isEmpty()) {
                for (ChatObjBase chatObjBase : messlist) {
                    messageMap.put(chatObjBase.getId(), chatObjBase);
                }
                messageList.addAll(messlist);
            }
            adapter.notifyDataSetChanged();
            cutLayout(DATA_STATUS, messageList.size(), R.mipmap.no_message);
        }
    }

    public void deleteAll() {
        if (chatObjDao != null) {
            chatObjDao.deleteAll(context.userBean.getId());
            refershData();
        }

    }

    public void setReaded() {
        if (chatObjDao != null) {
            chatObjDao.clearAllNoReadMsgNum(context.userBean.getId());
            refershData();
        }
    }

    @Override
    public void onScrollBotton(ListView listView) {

    }

    @Override
    public void onScrollTop(ListView listView) {

    }

    @Override
    public void onSuccess(String url, String result, String sign) {
        super.onSuccess(url, result);
        try {
            // Responses whose sign matches no loaded conversation, and failed responses, are
            // ignored.
            if (job.isSuccess() && messageMap.containsKey(sign)) {
                JSONObject obj = new JSONObject(job.getObj());
                ChatObjBase mes = messageMap.get(sign);
                if (!obj.isNull("headPicture")) {
                    String headPicture = obj.getString("headPicture");
                    if (TextUtils.notEmpty(headPicture)) {
                        mes.setPhoto(headPicture);
                        chatObjDao.updataHeadIma(mes);
                        // Only a non-empty photo triggers a redraw, and the other branches just
                        // save a single space as the photo value.
                        adapter.notifyDataSetChanged();
                    } else {
                        mes.setPhoto(" ");
                        chatObjDao.updataHeadIma(mes);
                    }
                } else {
                    mes.setPhoto(" ");
                    chatObjDao.updataHeadIma(mes);
                }

            }
        } catch (JSONException e) {
            // Malformed JSON is logged and the entry is left unchanged.
            e.printStackTrace();
        }
    }

}
