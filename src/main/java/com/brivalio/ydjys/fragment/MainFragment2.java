/*
 * Hosts a message list fragment inside R.id.root and adds toolbar menu actions that mark messages
 * as read or clear them after a confirmation dialog. The child MessageFragment is created when the
 * view is inflated and attached in initData. Outside code can make it reload through
 * messageNotify. initWidget installs the toolbar as the activity's action bar and tints or hides
 * the status bar placeholder on devices older than Lollipop.
 */
package com.brivalio.ydjys.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.brivalio.ydjys.R;

import org.kymjs.kjframe.ui.BindView;

public class MainFragment2 extends ListLXFragment{

    @BindView(id = R.id.toolbar,click = true)
    Toolbar toolbar;
    @BindView(id = R.id.status_ll,click = true)
    View statusLl;
    private MessageFragment messageFragment;
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // A new child is built on every inflation, so messageNotify and the menu actions always
        // work on the instance belonging to the current view.
        messageFragment = new MessageFragment();
        // Without this, onCreateOptionsMenu is not called for the fragment, and the read and clear
        // actions never appear in the toolbar.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_main2, container, false);
    }

    @Override
    protected void initWidget() {
        context.setSupportActionBar(toolbar);
        //状态栏处理
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            // Only pre-Lollipop devices reach here: KitKat gives the placeholder a
            // semi-transparent black backing, and anything older hides it entirely.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                statusLl.setBackgroundColor(Color.parseColor("#33000000"));
            }else{
                statusLl.setVisibility(View.GONE);
            }
        }
    }
    public void messageNotify(int action){
        // The action value plays no part; any call simply asks the child to reload, and nothing
        // happens before the child exists or while context is null.
        if(context!=null&&messageFragment!=null){
            messageFragment.refershData();
        }
    }

    @Override
    protected void initData() {
        changeFragment(R.id.root,messageFragment);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main2, menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_readed:
                messageFragment.setReaded();
                break;
            case R.id.action_clear_message:
                // With an empty list no dialog is shown and nothing is deleted; otherwise
                // deleteAll runs only from the positive button.
                if(messageFragment.messageList.size()>0){
                    context.showAlertDialog("删除提示！", "是否清空消息？","删除",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            messageFragment.deleteAll();
                        }
                    } ,"取消",null);
                }
                break;
        }
        // The base result is returned even for the two items handled above.
        return super.onOptionsItemSelected(item);
    }

}
