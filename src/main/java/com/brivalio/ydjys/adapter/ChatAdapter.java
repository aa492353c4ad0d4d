/*
 * Renders a chat conversation's messages as ListView rows, picking one row layout per message from
 * its sender side and message type, then wiring each row's clicks and long-press menu.
 * getItemViewType turns each message into a numeric code, and getView branches on that code to
 * fill a ViewHolder. After the branch, getView runs shared steps for the date label, send state,
 * retry button and avatar. Voice playback state is shared across rows through speexPlayerList.
 * Upload progress views are collected in imaTxtMap for outside updates, and that map and
 * voiceTxtMap are emptied on every notifyDataSetChanged. A long press stores the row position and
 * menu labels in index and mdialogItem, and the one shared dialogClick listener reads them when an
 * item is picked.
 */
package com.brivalio.ydjys.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galranex.recorder.SpeexPlayer;
import com.galranex.recorder.SpeexPlayerListener;
import com.brivalio.brivalio2c.chat.AudioMessage;
import com.brivalio.brivalio2c.chat.MapMessage;
import com.brivalio.brivalio2c.chat.MedicinalMessage;
import com.brivalio.brivalio2c.chat.MessageBase;
import com.brivalio.brivalio2c.chat.MessageState;
import com.brivalio.brivalio2c.chat.MessageType;
import com.brivalio.brivalio2c.chat.PictureMessage;
import com.brivalio.brivalio2c.chat.RevokeMessage;
import com.brivalio.brivalio2c.chat.VideoMessage;
import com.brivalio.brivalio2c.dao.CharTableDao;
import com.brivalio.brivalio2c.dao.ChatObjDao;
import com.brivalio.brivalio2c.util.DateUtils;
import com.brivalio.brivalio2c.util.DisplayUitl;
import com.brivalio.brivalio2c.util.FileUtils;
import com.brivalio.brivalio2c.util.PhotoUtils;
import com.brivalio.brivalio2c.util.TextUtils;
import com.brivalio.ydjys.R;
import com.brivalio.ydjys.activity.ChatActivity;
import com.brivalio.ydjys.activity.ImagePagerActivity;
import com.brivalio.ydjys.activity.MyInfoActivity_new;
import com.brivalio.ydjys.activity.VipDetailActivity_new;
import com.brivalio.ydjys.activity.WebViewActivity;
import com.brivalio.ydjys.constant.UrlConfig;
import com.brivalio.ydjys.map.ShowAddressActivity;
import com.brivalio.ydjys.service.WebSocketService;
import com.lantavel.utils.EmoticonsRexgexUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.DownloadController;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * @类： ChatAdapter
 * @描述： 聊天记录适配器
 */
public class ChatAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected ChatActivity mContext;
    /**
     * Kept by reference to the caller's list, so deleting and retrying change that same list in
     * place.
     */
    protected List<MessageBase> mDatas;
    /**
     * Position of the row whose long-press menu is open. showDialog sets it just before showing
     * the dialog, and dialogClick reads it to find the message.
     */
    protected int index;
    /**
     * Labels shown in the open menu. dialogClick matches the chosen entry by its text rather than
     * by its index, because each row type offers a different subset of labels.
     */
    protected String[] mdialogItem;
    CharTableDao mChatTable;
    ChatObjDao mToUserTable;
    /**
     * One builder reused for every long-press menu; each show replaces its items and listener
     * through setItems.
     */
    AlertDialog.Builder dialog;
    private ListView listview;
    /**
     * Players that have started, keyed by message mid. playStart fills it and playFinish, the
     * voice clicks and clearVoicePlayer empty it. A non-empty map is treated as "something is
     * playing", so the next voice click stops playback instead of starting a new one.
     */
    private Map<String, SpeexPlayer> speexPlayerList = new HashMap<String, SpeexPlayer>();
    /**
     * Unread-marker views of incoming voice rows, keyed by mid, so the first play click can hide
     * the marker without rebinding the row.
     */
    private Map<String, View> voiceTxtMap = new HashMap<String, View>();
    /**
     * Reused for the image pager extras and cleared on every picture click. The casts to ArrayList
     * work because both lists are created as ArrayList.
     */
    private List<String> cachePhotoPaths = new ArrayList<String>();
    private List<String> urlPhotoPaths = new ArrayList<String>();
    /**
     * 80dp in pixels, used as the target decode width and height for picture and video thumbnails.
     */
    private int photopx;
    /**
     * 10dp in pixels, passed as the last argument of setImageByUrl for map images, where picture
     * thumbnails pass 0.
     */
    private int jiaopx;
    /**
     * Start of today and of yesterday, computed once in the constructor and passed to
     * DateUtils.chatContentFormat when each row's date label is formatted.
     */
    private long morningData;
    private long yesterdayMorningData;

    private List<String> mStaticFacesList;
    private List<String> mStaticFacesListima;
    /**
     * Progress TextViews of own picture and video rows in the SENDING or FILED state, keyed by
     * mid. Each view's tag holds its message, and the map is handed out by getImaTxtMap.
     */
    Map<String, View> imaTxtMap = new HashMap<String, View>();
    private ClipboardManager cmb;
    /**
     * Single client for incoming video downloads. getDownloadController is asked on this same
     * instance whether a download for the same target is already running.
     */
    private KJHttp kJHttp;

    /**
     * The context must be a ChatActivity: it is cast right away, and getView later reads its
     * userBean and chatEntity fields. The ListView is kept so a retry can scroll to the moved
     * message.
     */
    public ChatAdapter(Context context, List<MessageBase> datas,
                       CharTableDao chatTable, ChatObjDao toUserTable, ListView listview) {
        mInflater = LayoutInflater.from(context);
        mContext = (ChatActivity) context;
        mDatas = datas;
        mChatTable = chatTable;
        mToUserTable = toUserTable;
        dialog = new AlertDialog.Builder(mContext);
        this.listview = listview;

        // dip2px turns density-independent sizes into pixels for this screen, so these sizes scale
        // with screen density.
        photopx = DisplayUitl.dip2px(mContext, 80);
        jiaopx = DisplayUitl.dip2px(mContext, 10);

        morningData = DateUtils.getMorning(System.currentTimeMillis(), 0).getTimeInMillis();
        yesterdayMorningData = DateUtils.getMorning(System.currentTimeMillis(), -1).getTimeInMillis();
        cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        kJHttp = new KJHttp();

        // Each drawable is a single instance shared by all rows. right_ad serves own voice rows
        // and left_ad serves incoming ones, so starting or stopping it affects every row currently
        // showing that instance.
        right_ad = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.voice2_anim);
        left_ad = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.voice1_anim);
    }

    @Override
    public int getItemViewType(int position) {
        // Own messages map to codes 1 to 6 and incoming ones to 95 to 100. REVOKE gives 50 on both
        // sides, and any other combination falls through to 0. Example: an incoming AUDIO message
        // gives 99.
        MessageBase md = mDatas.get(position);
        if (md.isMy()) {
            if (md.getMessageType() == MessageType.TEXT) {
                return 1;
            } else if (md.getMessageType() == MessageType.AUDIO) {
                return 2;
            } else if (md.getMessageType() == MessageType.PICTURE) {
                return 3;
            } else if (md.getMessageType() == MessageType.MEDICINAL) {
                return 4;
            } else if (md.getMessageType() == MessageType.MAP) {
                return 5;
            } else if (md.getMessageType() == MessageType.VIDEO) {
                return 6;
            } else if (md.getMessageType() == MessageType.REVOKE) {
                return 50;
            }
        } else {
            if (md.getMessageType() == MessageType.REVOKE) {
                return 50;
            } else if (md.getMessageType() == MessageType.TEXT) {
                return 100;
            } else if (md.getMessageType() == MessageType.AUDIO) {
                return 99;
            } else if (md.getMessageType() == MessageType.PICTURE) {
                return 98;
            } else if (md.getMessageType() == MessageType.MEDICINAL) {
                return 97;
            } else if (md.getMessageType() == MessageType.MAP) {
                return 96;
            } else if (md.getMessageType() == MessageType.VIDEO) {
                return 95;
            }

        }

        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView uses each view type as an index into its pools of recycled rows, so the count
        // must be larger than the highest code returned. The code 100 needs a count of 101, even
        // though most values in between are never used.
        return 101;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // mb is final so the listeners created below keep the message bound at this moment, even
        // after the row view is recycled for another position.
        final MessageBase mb = mDatas.get(position);
        int itemnum = getItemViewType(position);
        ViewHolder viewHolder = null;

        if (itemnum == 1) {
            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chats_item_text, convertView, position);
            TextView txt = (TextView) (viewHolder.getView(R.id.chats_text_text));
            setContent(txt, mb.getContent());
            // Overwritten by showDialog on a long press, which sets index again before any dialog
            // shows, so dialogClick does not rely on this value.
            index = position;
            String[] dialogItem = new String[]{"复制", "删除", "撤销"};
            showDialog(txt, position, dialogItem);
        } else if (itemnum == 2) {
            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chats_item_voice, convertView, position);
            // Tag1 holds this row's play button. It is set on every bind so the player callbacks,
            // created only once per message, reach whichever view currently shows the message
            // after recycling.
            mb.setTag1(viewHolder.getView(R.id.chats_voice_but));
            final AudioMessage am = mb.toAudioMessage();

            viewHolder.setText(R.id.chats_voice_txt, am.getRecordTime() + " s");
            mb.setTag1(viewHolder.getView(R.id.chats_voice_but));
            // A player is made only once per message, while its tag is still empty, and only when
            // a cached audio path exists. Without a player the row's click does nothing.
            if (mb.getTag() == null && TextUtils.notEmpty(am.getFileCachePath())) {
                SpeexPlayer play = new SpeexPlayer(am.getFileCachePath());
                mb.setTag(play);
                play.setPlayerListener(new SpeexPlayerListener() {

                    @Override
                    public void playStart() {
                        // Registers the player so a later click or clearVoicePlayer can stop it.
                        // The button change is posted to the UI thread because it touches views.
                        speexPlayerList.put(mb.getMid(), (SpeexPlayer) mb.getTag());
                        mContext.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (mb.getTag1() != null) {
                                    ((ImageButton) mb.getTag1()).setImageDrawable(right_ad);
                                    right_ad.start();
                                }
                            }
                        });
                    }

                    @Override
                    public void playFinish() {
                        // Empties the whole map, not just this message's entry, then restores the
                        // static own-voice icon.
                        speexPlayerList.clear();

                        if (right_ad != null) {
                            right_ad.stop();
                            mContext.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ((ImageButton) mb.getTag1()).setImageResource(R.mipmap.yuyin_lv);
                                }
                            });
                        }
                    }
                });
            }
            viewHolder.getView(R.id.chats_voice_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Acts as a toggle: if any player is registered, every one is stopped and the
                    // map cleared, and this click starts nothing. Example: while another row
                    // plays, the first tap here only stops that row, and a second tap starts this
                    // one.
                    if (mb.getTag() != null) {
                        if (!speexPlayerList.isEmpty()) {
                            for (String mid : speexPlayerList.keySet()) {
                                speexPlayerList.get(mid).stopePlay();
                            }
                            speexPlayerList.clear();
                        } else {
                            ((SpeexPlayer) mb.getTag()).startPlay();
                        }
                    }
                }
            });

            String[] dialogItem = new String[]{"删除", "撤销"};
            showDialog(viewHolder.getView(R.id.chats_voice_layout), position, dialogItem);
        } else if (itemnum == 3) {
            final PictureMessage pm = mb.toPictureMessage();

            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chats_item_ima, convertView, position);

            ImageView imav = (ImageView) viewHolder.getView(R.id.chats_ima_ima);

            // A width of 0 means no stored size, so the layout's own size is kept; otherwise the
            // view takes the message's width and height in pixels.
            if (pm.getWidth() != 0) {
                ViewGroup.LayoutParams lp = imav.getLayoutParams();
                lp.width = pm.getWidth();
                lp.height = pm.getHeight();
                imav.setLayoutParams(lp);
            }

            imav.setImageResource(R.drawable.defaultp);
            // Progress is shown while SENDING or FILED. Registering the label in imaTxtMap lets
            // code holding the map update the percentage without rebinding the row.
            if (mb.getState() == MessageState.SENDING || mb.getState() == MessageState.FILED) {
                TextView pragress_text = (TextView) viewHolder.getView(R.id.chats_ima_pragress_text);
                pragress_text.setVisibility(View.VISIBLE);
                pragress_text.setText(mb.getPragress() + "%");
                pragress_text.setTag(mb);
                imaTxtMap.put(mb.getMid(), pragress_text);
            } else {
                viewHolder.setVisibility(R.id.chats_ima_pragress_text, false);
            }
            viewHolder.setImageByUrl(R.id.chats_ima_ima, pm.getFileCachePath(), R.drawable.defaultp, photopx, photopx, 0);

            viewHolder.getView(R.id.chats_ima_ima).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // The pager gets every PICTURE message in list order, and photoIndex is the
                    // clicked picture's place among them. Example: for [text, picture A, audio,
                    // picture B], clicking B puts paths for A and B and photoIndex 1. If no mid
                    // matches, photoIndex is not put.
                    cachePhotoPaths.clear();
                    urlPhotoPaths.clear();
                    Intent intent = new Intent();
                    intent.setClass(mContext, ImagePagerActivity.class);
                    int i = 0;
                    for (MessageBase mbb : mDatas) {
                        if (mbb.getMessageType() == MessageType.PICTURE) {
                            PictureMessage pb = mbb.toPictureMessage();
                            cachePhotoPaths.add(pb.getFileCachePath());
                            urlPhotoPaths.add(pb.getFileUrl());
                            if (mbb.getMid() == mb.getMid()) {
                                intent.putExtra("photoIndex", i);
                            }
                            i++;
                        }
                    }
                    intent.putStringArrayListExtra("cachePhotoPaths", (ArrayList<String>) cachePhotoPaths);
                    intent.putStringArrayListExtra("urlPhotoPaths", (ArrayList<String>) urlPhotoPaths);
                    mContext.startActivity(intent);
                }
            });

            String[] dialogItem = new String[]{"删除", "撤销"};
            showDialog(imav, position, dialogItem);

        } else if (itemnum == 4) {
            final MedicinalMessage mmb = mb.toMedicinalMessage();

            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chats_item_drug, convertView, position);

            viewHolder.getView(R.id.chats_drug_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent();
                    // The url extra is the drug id followed by "&token=" and the current user's
                    // token.
                    intent.putExtra("url", mmb.getId() + "&token=" + mContext.userBean.getToken());
                    intent.setClass(mContext, WebViewActivity.class);
                    mContext.startActivity(intent);
                }
            });

            viewHolder.setText(R.id.chats_drug_title, mmb.getName());
            viewHolder.setText(R.id.chats_drug_content, mmb.getFunctional());
            viewHolder.setImageByUrl(R.id.chats_drug_ima, mmb.getPicUrl(), R.drawable.defaultp);

            String[] dialogItem = new String[]{"删除", "撤销"};
            showDialog(viewHolder.getView(R.id.chats_drug_layout), position, dialogItem);


        } else if (itemnum == 5) {
            final MapMessage mmb = mb.toMapMessage();
            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chats_item_map, convertView, position);
            // The MapMessage is kept in the tag so the click reads the one stored at the latest
            // bind.
            mb.setTag(mmb);
            viewHolder.getView(R.id.chats_map_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MapMessage mmb = (MapMessage) mb.getTag();
                    Intent intent = new Intent(mContext, ShowAddressActivity.class);
                    intent.putExtra("latitude", mmb.getLatitude());// 纬度
                    intent.putExtra("longitude", mmb.getLongitude());// 经度
                    intent.putExtra("address", mmb.getAddress());// 地址
                    mContext.startActivity(intent);
                }
            });
            viewHolder.setText(R.id.chats_map_txt, mmb.getAddress());
            // Map snapshots are decoded at 400 by 400 pixels, with the default map image as
            // placeholder.
            viewHolder.setImageByUrl(R.id.chats_map_ima, mmb.getFileCachePath(), R.mipmap.ic_ydvip_def_map, 400, 400, jiaopx);

            String[] dialogItem = new String[]{"删除", "撤销"};
            showDialog(viewHolder.getView(R.id.chats_map_layout), position, dialogItem);
        } else if (itemnum == 6) {
            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chats_item_video, convertView, position);
            final VideoMessage vmb = mb.toVideoMessage();
            ImageView imav = (ImageView) viewHolder.getView(R.id.chats_ima_ima);

            imav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Plays only when the cached video file exists and is not empty, handing its
                    // path to any app that handles ACTION_VIEW for video/mp4; otherwise the tap
                    // does nothing.
                    if (new File(vmb.getFileCachePath()).exists() && new File(vmb.getFileCachePath()).length() > 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(
                                Uri.parse(vmb.getFileCachePath()),
                                "video/mp4");
                        mContext.startActivity(intent);
                    }
                }
            });

            // The first frame is extracted once and stored on the message, so later binds reuse
            // that bitmap instead of decoding again.
            if (vmb.getThumbnailphoto() != null) {
                imav.setImageBitmap(vmb.getThumbnailphoto());
            } else if (vmb.getFileCachePath() != null) {
                vmb.setThumbnailphoto(PhotoUtils.getVideoFirstframe(vmb.getFileCachePath()));
                imav.setImageBitmap(vmb.getThumbnailphoto());
            } else {
                imav.setImageResource(R.drawable.defaultp);
            }

            // The play icon is hidden while the video is still in SENDING or FILED, and the
            // progress label takes its place.
            if (mb.getState() == MessageState.SENDING || mb.getState() == MessageState.FILED) {
                TextView pragress_text = (TextView) viewHolder.getView(R.id.chats_video_pragress_text);
                viewHolder.setVisibility(R.id.chats_video_play_ima, false);
                pragress_text.setVisibility(View.VISIBLE);
                pragress_text.setText(mb.getPragress() + "%");
                pragress_text.setTag(mb);
                imaTxtMap.put(mb.getMid(), pragress_text);
            } else {
                viewHolder.setVisibility(R.id.chats_video_pragress_text, false);
                viewHolder.setVisibility(R.id.chats_video_play_ima, true);
            }

            String[] dialogItem = new String[]{"删除", "撤销"};
            showDialog(imav, position, dialogItem);
        } else if (itemnum == 50) {
            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chat_item_revoce, convertView, position);
            // Revoke rows show only a notice: a fixed sentence for own messages, and for incoming
            // ones the sender's name in quotes before the same phrase.
            if (mb.isMy) {
                viewHolder.setText(R.id.chat_revoce_txt, "我撤回了一条消息");
            } else {
                viewHolder.setText(R.id.chat_revoce_txt, "“" + mb.getFromUserName() + "”撤回了一条消息");
            }
        } else if (itemnum == 100) {
            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chatr_item_text, convertView, position);
            TextView txt = (TextView) (viewHolder.getView(R.id.chatr_txt_txt));
            setContent(txt, mb.getContent());

            String[] dialogItem = new String[]{"复制", "删除"};
            showDialog(viewHolder.getView(R.id.chatr_txt_txt), position, dialogItem);

        } else if (itemnum == 99) {
            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chatr_item_voice, convertView, position);
            mb.setTag1(viewHolder.getView(R.id.chatr_voice_but));
            final AudioMessage am = mb.toAudioMessage();
            System.out.println("-------语音路径--------" + mb.getContent());
            System.out.println("-------语音路径--------" + am.getFileCachePath());
            View view = viewHolder.getView(R.id.chatr_voice_isread_txt);
            // The unread marker is shown and registered in voiceTxtMap only while isRead is false.
            if (!am.isRead()) {
                voiceTxtMap.put(mb.getMid(), view);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }

            viewHolder.setText(R.id.chatr_voice_txt, am.getRecordTime() + " s");
            if (mb.getTag() == null && TextUtils.notEmpty(am.getFileCachePath())) {
                SpeexPlayer play = new SpeexPlayer(am.getFileCachePath());
                mb.setTag(play);
                play.setPlayerListener(new SpeexPlayerListener() {

                    @Override
                    public void playStart() {
                        speexPlayerList.put(mb.getMid(), (SpeexPlayer) mb.getTag());
                        mContext.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (mb.getTag1() != null) {
                                    ((ImageButton) mb.getTag1()).setImageDrawable(left_ad);
                                    left_ad.start();
                                }
                            }
                        });

                    }

                    @Override
                    public void playFinish() {
                        speexPlayerList.clear();

                        if (left_ad != null) {
                            left_ad.stop();
                            mContext.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    ((ImageButton) mb.getTag1()).setImageResource(R.mipmap.yuyin_hui);
                                }
                            });
                        }
                    }
                });
            }

            viewHolder.getView(R.id.chatr_voice_layout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mb.getTag() != null) {
                        try {
                            System.out.println();
                            JSONObject jo = new JSONObject(mb.getContent());
                            // Marks the message read on first play, only when the isRead key is
                            // absent or null. The flag is written to the database, copied into the
                            // message content, and the marker is hidden and removed from the map.
                            // A JSON parse failure is printed, and playback is still toggled
                            // below.
                            if (jo.isNull("isRead")) {
                                jo.put("isRead", true);
                                mChatTable.upDateContent(mb.getMid(), jo.toString());
                                mb.setContent(jo.toString());
                                voiceTxtMap.get(mb.getMid()).setVisibility(View.GONE);
                                voiceTxtMap.remove(mb.getMid());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!speexPlayerList.isEmpty()) {
                            for (String mid : speexPlayerList.keySet()) {
                                speexPlayerList.get(mid).stopePlay();
                            }
                            speexPlayerList.clear();
                        } else {
                            ((SpeexPlayer) mb.getTag()).startPlay();
                        }
                    }


                }
            });

            // Incoming rows only offer delete, while own rows also offer revoke, since revoke
            // sends a message on behalf of the user.
            String[] dialogItem = new String[]{"删除"};
            showDialog(viewHolder.getView(R.id.chatr_voice_layout), position, dialogItem);
        } else if (itemnum == 98) {
            ViewHolder.getInstance(mContext, parent, R.layout.chatr_item_ima, convertView, position);
            final PictureMessage pm = mb.toPictureMessage();
            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chatr_item_ima, convertView, position);
            viewHolder.setImageResource(R.id.chatr_ima_ima, R.drawable.defaultp);
            viewHolder.setImageByUrl(R.id.chatr_ima_ima, pm.getFileCachePath(), R.drawable.defaultp, photopx, photopx, 0);
            viewHolder.getView(R.id.chatr_ima_ima).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cachePhotoPaths.clear();
                    urlPhotoPaths.clear();
                    Intent intent = new Intent();
                    intent.setClass(mContext, ImagePagerActivity.class);

                    int i = 0;
                    for (MessageBase mbb : mDatas) {
                        if (mbb.getMessageType() == MessageType.PICTURE) {
                            PictureMessage pb = mbb.toPictureMessage();
                            cachePhotoPaths.add(pb.getFileCachePath());
                            urlPhotoPaths.add(pb.getFileUrl());
                            if (mbb.getMid() == mb.getMid()) {
                                intent.putExtra("photoIndex", i);
                            }
                            i++;
                        }
                    }

                    intent.putStringArrayListExtra("cachePhotoPaths", (ArrayList<String>) cachePhotoPaths);
                    intent.putStringArrayListExtra("urlPhotoPaths", (ArrayList<String>) urlPhotoPaths);
                    mContext.startActivity(intent);
                }
            });

            String[] dialogItem = new String[]{"删除"};
            showDialog(viewHolder.getView(R.id.chatr_ima_ima), position, dialogItem);

        } else if (itemnum == 97) {
            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chatr_item_drug, convertView, position);
            final MedicinalMessage mmb = mb.toMedicinalMessage();
            viewHolder.getView(R.id.chatr_drug_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (TextUtils.notEmpty(mmb.getId())) {
                        Intent intent = new Intent();
                        // The product id is the text after the last '=' in the stored id, appended
                        // to UrlConfig.ProductUrl. Example: an id ending "pid=42" gives ProductUrl
                        // + "42&token=" + token. If the id has no '=', lastIndexOf gives -1 and
                        // the whole id is used.
                        intent.putExtra("url", UrlConfig.ProductUrl + mmb.getId().substring(mmb.getId().lastIndexOf('=') + 1) + "&token=" + mContext.userBean.getToken());
                        intent.setClass(mContext, WebViewActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
            viewHolder.setText(R.id.chatr_drug_title, mmb.getName());
            viewHolder.setText(R.id.chatr_drug_content, mmb.getFunctional());
            viewHolder.setImageByUrl(R.id.chatr_drug_ima, mmb.getPicUrl(), R.drawable.defaultp);
            String[] dialogItem = new String[]{"删除"};
            showDialog(viewHolder.getView(R.id.chatr_drug_layout), position, dialogItem);

        } else if (itemnum == 96) {
            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chatr_item_map, convertView, position);
            final MapMessage mmb = mb.toMapMessage();
            mb.setTag(mmb);
            viewHolder.getView(R.id.chatr_map_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    MapMessage mmb = (MapMessage) mb.getTag();
                    Intent intent = new Intent(mContext, ShowAddressActivity.class);
                    intent.putExtra("latitude", mmb.getLatitude());// 纬度
                    intent.putExtra("longitude", mmb.getLongitude());// 经度
                    intent.putExtra("address", mmb.getAddress());// 地址
                    mContext.startActivity(intent);
                }
            });
            viewHolder.setText(R.id.chatr_map_txt, mmb.getAddress());
            viewHolder.setImageByUrl(R.id.chatr_map_ima, mmb.getFileCachePath(), R.mipmap.ic_ydvip_def_map, 400, 400, jiaopx);

            // Incoming map rows offer copy, which dialogClick turns into copying the address.
            String[] dialogItem = new String[]{"复制", "删除"};
            showDialog(viewHolder.getView(R.id.chatr_map_layout), position, dialogItem);
        } else if (itemnum == 95) {
            viewHolder = ViewHolder.getInstance(mContext, parent, R.layout.chatr_item_video, convertView, position);
            final VideoMessage vmb = mb.toVideoMessage();
            ImageView imav = (ImageView) viewHolder.getView(R.id.chatr_ima_ima);
            final ImageView play_ima = (ImageView) viewHolder.getView(R.id.chatr_video_play_ima);
            final TextView ptxt = (TextView) viewHolder.getView(R.id.chatr_video_pragress_text);
            if (vmb.getThumbnailphoto() != null) {
                imav.setImageBitmap(vmb.getThumbnailphoto());
            } else if (TextUtils.notEmpty(vmb.getFileCachePath())) {
                // The cached file is loaded as a thumbnail only if it exists on disk; otherwise,
                // or with no path, the default image is shown.
                if (new File(vmb.getFileCachePath()).exists()) {
                    viewHolder.setImageByUrl(R.id.chatr_ima_ima, vmb.getFileCachePath(), R.drawable.defaultp, photopx, photopx, 0);
                } else {
                    imav.setImageResource(R.drawable.defaultp);
                }
            } else {
                imav.setImageResource(R.drawable.defaultp);
            }

            imav.setOnClickListener(new View.OnClickListener() {
                // Field of this listener instance, so it keeps the last shown percent for as long
                // as the row's listener lives.
                long lastProgress = 0;

                @Override
                public void onClick(View arg0) {
                    System.out.println(vmb.getFileUrl());

                    // The downloaded video is stored at the cached path plus ".mp4". If that file
                    // exists it is played; otherwise a download starts, unless a controller for
                    // the same path and url says one is already running.
                    if (new File(vmb.getFileCachePath() + ".mp4").exists()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(
                                Uri.parse(vmb.getFileCachePath() + ".mp4"),
                                "video/mp4");
                        mContext.startActivity(intent);
                    } else {
                        DownloadController downloadController = kJHttp.getDownloadController(vmb.getFileCachePath() + ".mp4", vmb.getFileUrl());
                        if (downloadController == null || !downloadController.isDownloading()) {
                            HttpCallBack hcb = new HttpCallBack() {
                                @Override
                                public void onPreStart() {
                                    super.onPreStart();
                                    mContext.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            play_ima.setVisibility(View.INVISIBLE);
                                            ptxt.setText("0%");
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(String t) {
                                    super.onSuccess(t);
                                    mContext.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            play_ima.setVisibility(View.VISIBLE);
                                            ptxt.setText("");
                                        }
                                    });

                                }

                                @Override
                                public void onFailure(int errorNo, String strMsg) {
                                    super.onFailure(errorNo, strMsg);
                                    mContext.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            play_ima.setVisibility(View.VISIBLE);
                                            ptxt.setText("");
                                            mContext.showShortToast("下载失败");
                                        }
                                    });
                                }

                                @Override
                                public void onLoading(final long count, final long current) {
                                    super.onLoading(count, current);

                                    mContext.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Integer percent, e.g. 3,500,000 of 10,000,000 bytes
                                            // gives 35. The label changes only when the percent
                                            // rises by more than 10 over the last shown value:
                                            // from 0, 15 is shown, 24 is skipped and 26 is shown.
                                            long currentp = (current * 100 / count);
                                            if ((currentp - lastProgress) > 10) {
                                                lastProgress = currentp;
                                                ptxt.setText(currentp + "%");
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    mContext.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            play_ima.setVisibility(View.VISIBLE);
                                            ptxt.setText("");
                                        }
                                    });
                                }
                            };
                            kJHttp.download(vmb.getFileCachePath() + ".mp4", vmb.getFileUrl(), hcb);
                        }
                    }
                }
            });
        }

        // Every row layout must contain message_time_text, because this step runs for all view
        // types.
        TextView timetxt = (TextView) viewHolder.getView(R.id.message_time_text);

        if (mb.isDisplayDate()) {
            timetxt.setVisibility(View.VISIBLE);

            // The label is formatted against the day starts computed in the constructor.
            timetxt.setText(DateUtils.chatContentFormat(morningData, yesterdayMorningData, mb.getDisplayDate()));
        } else {
            timetxt.setVisibility(View.GONE);
        }

        if (mb.isMy) {
            if (mb.getMessageType() != MessageType.REVOKE) {
                // SENDING and FILED rows past MessageBase.outTime since their display date are
                // switched to FAIL, both in memory and in the database; younger ones show the
                // spinner.
                if (mb.getState() == MessageState.SENDING || mb.getState() == MessageState.FILED) {
                    // still pending after five minutes: treat as failed
                    if ((System.currentTimeMillis() - mb.getDisplayDate()) > MessageBase.outTime) {
                        viewHolder.setVisibility(R.id.chats_failbut, true);
                        viewHolder.setVisibility(R.id.chats_pb, false);
                        if (mb.getMessageType() == MessageType.PICTURE || mb.getMessageType() == MessageType.VIDEO) {
                            viewHolder.setVisibility(R.id.chats_ima_pragress_text, false);
                        }
                        mb.setState(MessageState.FAIL);
                        mChatTable.upDateState(mb.getMid(), MessageState.FAIL);
                    } else {
                        viewHolder.setVisibility(R.id.chats_failbut, false);
                        viewHolder.setVisibility(R.id.chats_pb, true);
                    }
                } else if (mb.getState() == MessageState.SENDED) {
                    viewHolder.setVisibility(R.id.chats_failbut, false);
                    viewHolder.setVisibility(R.id.chats_pb, false);
                }
                // Not chained to the checks above, so a message just set to FAIL by the timeout
                // falls through here and gets its retry button in the same bind.
                if (mb.getState() == MessageState.FAIL) {
                    viewHolder.setVisibility(R.id.chats_failbut, true);
                    viewHolder.setVisibility(R.id.chats_pb, false);
                    if (mb.getMessageType() == MessageType.PICTURE) {
                        viewHolder.setVisibility(R.id.chats_ima_pragress_text, false);
                    }
                    viewHolder.getView(R.id.chats_failbut).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Retry stamps the message with the current time as both display and
                            // ranking date and sets the retry flag. It then attaches the payload
                            // for each type: audio file bytes, the picture redrawn at 200 by 200,
                            // the video's first frame, or the map image bytes. The message is sent
                            // to WebSocketService as the "mb" extra.
                            Intent intent = new Intent(mContext, WebSocketService.class);
                            mb.setRetry(true);
                            mb.setState(MessageState.SENDING);
                            mb.setDisplayDate(System.currentTimeMillis());
                            mb.setRankingDate(mb.getDisplayDate());
                            if (mb.getMessageType() == MessageType.AUDIO) {
                                AudioMessage am = mb.toAudioMessage();
                                am.setBinaryContent(FileUtils.getBytes(am.getFileCachePath()));
                                intent.putExtra("mb", am);
                            } else if (mb.getMessageType() == MessageType.PICTURE) {
                                PictureMessage pm = mb.toPictureMessage();
                                // When a remote file URL is already present, the picture goes to
                                // FILED instead of SENDING.
                                if (pm.getFileUrl() != null && !pm.getFileUrl().equals("")) {
                                    mb.setState(MessageState.FILED);
                                }

                                pm.setBinaryContent(PhotoUtils.Bitmap2Bytes(PhotoUtils.createBitmap(pm.getFileCachePath(), 200, 200)));

                                intent.putExtra("mb", pm);
                            } else if (mb.getMessageType() == MessageType.VIDEO) {
                                VideoMessage vm = mb.toVideoMessage();
                                if (TextUtils.notEmpty(vm.getFileUrl())) {
                                    vm.setState(MessageState.FILED);
                                }

                                vm.setBinaryContent(PhotoUtils.Bitmap2Bytes(
                                        PhotoUtils.getVideoFirstframe(vm.getFileCachePath())));

                                intent.putExtra("mb", vm);
                            } else if (mb.getMessageType() == MessageType.MEDICINAL) {
                                MedicinalMessage mm = mb.toMedicinalMessage();
                                intent.putExtra("mb", mm);
                            } else if (mb.getMessageType() == MessageType.MAP) {
                                MapMessage mm = mb.toMapMessage();
                                mm.setBinaryContent(FileUtils.getBytes(mm.getFileCachePath()));
                                intent.putExtra("mb", mm);
                            } else {
                                intent.putExtra("mb", mb);
                            }

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startService(intent);
                            // Removing and re-adding moves the message to the end of the list,
                            // matching its new ranking date, and the list then scrolls to that
                            // last row.
                            mDatas.remove(mb);
                            mDatas.add(mb);
                            listview.setSelection(mDatas.size() - 1);
                            notifyDataSetChanged();
                        }
                    });
                }

                // Own rows show the user's photo with the user's default image as fallback, and a
                // tap opens the user's own info screen.
                PhotoUtils.displayImage(mContext, mContext.userBean.getPhoto(), (ImageView) viewHolder.getView(R.id.myhead_ima), mContext.userBean.getDefaultPhoto());
                viewHolder.getView(R.id.myhead_ima).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(mContext, MyInfoActivity_new.class);
                        mContext.startActivity(intent);
                    }
                });
            }

        } else {
            if (mb.getMessageType() != MessageType.REVOKE) {
                // Incoming rows show the chat partner's photo, and a tap opens the partner's
                // detail screen with the partner id as vipId.
                PhotoUtils.displayImage(mContext, mContext.chatEntity.getPhoto(), (ImageView) viewHolder.getView(R.id.myhead_ima), mContext.chatEntity.getDefaultPhoto());

                viewHolder.getView(R.id.myhead_ima).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(mContext, VipDetailActivity_new.class);
                        intent.putExtra("vipId", mContext.chatEntity.getId());
                        mContext.startActivity(intent);
                    }
                });
            }

        }
        return viewHolder.getConvertView();
    }


    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever messages are deleted or moved.
        return position;
    }

    /**
     * Sets the plain text first and wraps the resulting text in a SpannableStringBuilder with its
     * spans cleared. EmoticonsRexgexUtils.setTextFace then adds face spans to it, and the styled
     * text replaces the plain text.
     */
    public void setContent(TextView tv_content, String content) {
        tv_content.setText(content);
        CharSequence ss = tv_content.getText();
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        style.clearSpans();
        EmoticonsRexgexUtils.setTextFace(mContext, tv_content, content, style, -2, -2);
        tv_content.setText(style);

    }

    @Override
    public void notifyDataSetChanged() {
        // Both maps are emptied before the refresh because every visible row is rebound
        // afterwards, and binding registers views again only for messages still in the matching
        // state. Stale entries would otherwise point at recycled views.
        voiceTxtMap.clear();
        imaTxtMap.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Returns the live map itself, so changes made by the caller are seen by the adapter.
     */
    public Map<String, View> getImaTxtMap() {
        return imaTxtMap;
    }

    /**
     * Returns the live player map; callers stopping players through it should also clear it, as
     * clearVoicePlayer does.
     */
    public Map<String, SpeexPlayer> getSpeexPlayerList() {
        return speexPlayerList;
    }

    public void showDialog(View view, final int position, final String[] dialogItem) {
        // The listener keeps this bind's position and labels. A long press stores them in index
        // and mdialogItem before showing the shared dialog, and returning true consumes the press.
        view.setOnLongClickListener(new View.OnLongClickListener() {


            @Override
            public boolean onLongClick(View arg0) {
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        index = position;
                        mdialogItem = dialogItem;
                        dialog.setItems(dialogItem, dialogClick);
                        dialog.show();
                    }
                });
                return true;
            }
        });
    }

    private DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(DialogInterface arg0, int which) {
            // The message is found from index at the moment of the click, so it is the one at the
            // long-pressed position in the current list.
            MessageBase mb = mDatas.get(index);
            // Copy handles TEXT content and MAP addresses; for other types the toast still shows
            // while the clipboard stays as it was.
            if (mdialogItem[which].equals("复制")) {
                if (mb.getMessageType() == MessageType.TEXT) {
                    cmb.setText(mb.getContent());
                } else if (mb.getMessageType() == MessageType.MAP) {
                    cmb.setText(mb.toMapMessage().getAddress());
                }

                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
            } else if (mdialogItem[which].equals("删除")) {
                // Deletes the row from the database first, then from the list, and refreshes the
                // rows.
                mChatTable.deleteByMid(mb.getMid());
                mDatas.remove(mb);
                notifyDataSetChanged();
            } else if (mdialogItem[which].equals("撤销")) {
                // Revoke sends a RevokeMessage carrying the target mid as rmid through
                // WebSocketService. The list is not changed here.
                RevokeMessage rm = mb.toRevokeMessage();
                rm.setRmid(mb.getMid());
                rm.buildContent();
                Intent intent = new Intent(mContext, WebSocketService.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("mb", rm);
                mContext.startService(intent);
            }
        }
    };


    /**
     * Assigned in the constructor; their place at the end of the class has no effect.
     */
    private AnimationDrawable right_ad;
    private AnimationDrawable left_ad;


    /**
     * The same stop-everything step the voice clicks use, offered to outside callers; it does
     * nothing when no player is registered.
     */
    public void clearVoicePlayer() {
        if (!speexPlayerList.isEmpty()) {
            for (String mid : speexPlayerList.keySet()) {
                speexPlayerList.get(mid).stopePlay();
            }
            speexPlayerList.clear();
        }
    }


}
