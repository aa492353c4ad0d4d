/*
 * Inflates the bar's layout, keeps its views, and sends every button through onClick, which swaps
 * the text field for the voice button, opens or closes one panel at a time, or passes the text to
 * the listener and clears it. setState stores the state and reports it with a height, while
 * hideAutoView resets it to 100 without telling the listener. The emoticon grid has no adapter
 * until setBuilder runs. setBuilder fills the shared faces list, which the grid's adapter and its
 * click handler both read.
 */
package com.lantavel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brivalio.ydjys.R;
import com.lantavel.bean.EmoticonBean;
import com.lantavel.bean.EmoticonSetBean;
import com.lantavel.utils.EmoticonsKeyboardBuilder;
import com.lantavel.utils.Utils;
import com.lantavel.utils.imageloader.ImageBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat input bar: text field or hold-to-talk button, emoticon panel, "+" panel and send.
 * Keyboard state: 100 nothing open, 102 a panel open, 103 soft keyboard open.
 */
public class XhsEmoticonsKeyBoardBar extends LinearLayout implements View.OnClickListener {

    public interface KeyBoardBarViewListener {
        void OnKeyBoardStateChange(int state, int height);

        void OnSendBtnClick(String msg);

        void OnVideoBtnClick();

        void OnMultimediaBtnClick();
    }

    private EditText et_chat;
    private Button btn_voice;
    private Button btn_toggle;
    private GridView facePanel;
    private View addPanel;
    /**
     * Only setState and hideAutoView change this value.
     */
    private int mKeyboardState = 100;
    private KeyBoardBarViewListener listener;
    private final List<EmoticonBean> faces = new ArrayList<EmoticonBean>();
    /**
     * Taken from the sets in setBuilder; when true, the grid gets one extra cell after the last
     * emoticon, and that cell deletes.
     */
    private boolean showDelBtn;

    public XhsEmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_keyboard_bar, this);
        et_chat = (EditText) findViewById(R.id.kb_et_chat);
        btn_voice = (Button) findViewById(R.id.kb_btn_voice);
        btn_toggle = (Button) findViewById(R.id.kb_btn_toggle);
        facePanel = (GridView) findViewById(R.id.kb_face_panel);
        addPanel = findViewById(R.id.kb_add_panel);
        btn_toggle.setOnClickListener(this);
        findViewById(R.id.kb_btn_face).setOnClickListener(this);
        findViewById(R.id.kb_btn_multimedia).setOnClickListener(this);
        findViewById(R.id.kb_btn_send).setOnClickListener(this);
        et_chat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field closes both panels and reports 103 with height 0; returning
                // false lets the EditText handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showPanel(null);
                    setState(103, 0);
                }
                return false;
            }
        });
        facePanel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An emoticon cell inserts its text at the cursor; getSelectionStart is -1 when
                // the field has no cursor, so the position is clamped to 0.
                if (position < faces.size())
                    et_chat.getText().insert(Math.max(0, et_chat.getSelectionStart()), faces.get(position).getContent());
                else {
                    // The delete cell removes a whole token that ends at the cursor: with
                    // "hi[smile]" before the cursor and a face whose content is "[smile]", it
                    // deletes the last 7 characters. Faces are checked in list order, and the
                    // first match wins.
                    String before = et_chat.getText().toString().substring(0, Math.max(0, et_chat.getSelectionStart()));
                    for (EmoticonBean face : faces)
                        if (before.endsWith(face.getContent())) {
                            et_chat.getText().delete(before.length() - face.getContent().length(), before.length());
                            return;
                        }
                    // No token ends at the cursor, so a backspace key event deletes a single
                    // character.
                    et_chat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
            }
        });
    }

    public void setBuilder(EmoticonsKeyboardBuilder builder) {
        faces.clear();
        float density = getResources().getDisplayMetrics().density;
        int size = 0, padding = 0;
        // Layout values are read from every set while faces is still empty, so the first set that
        // has emoticons sets them last. Sizes in dp become pixels by density: a width of 30 at
        // density 2.0 gives 60 px. With no sets at all, cells get height 0.
        for (EmoticonSetBean set : builder.builder.getEmoticonSetBeanList()) {
            if (faces.isEmpty()) {
                // The set's row value is used as the grid's column count.
                facePanel.setNumColumns(set.getRow());
                facePanel.setVerticalSpacing((int) (set.getVerticalSpacing() * density));
                size = (int) (set.getEmoticonWidth() * density);
                padding = (int) (set.getItemPadding() * density);
                showDelBtn = set.isShowDelBtn();
            }
            faces.addAll(set.getEmoticonList());
        }
        final int itemSize = size, itemPadding = padding;
        facePanel.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return faces.size() + (showDelBtn ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return position < faces.size() ? faces.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as it is, so its layout, tint and image are all set
                // again on every call; otherwise it would keep the previous cell's look.
                ImageView iv = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                iv.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, itemSize));
                iv.setColorFilter(position < faces.size() ? Color.TRANSPARENT : Color.DKGRAY);
                // Each bind decodes the bitmap again from its URI through ImageBase, which gives
                // null when the URI can't be read.
                if (position < faces.size())
                    iv.setImageBitmap(ImageBase.getBitmap(getContext(), faces.get(position).getIconUri()));
                else
                    iv.setImageResource(android.R.drawable.ic_input_delete);
                return iv;
            }
        });
        facePanel.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
    }

    public void setOnKeyBoardBarViewListener(KeyBoardBarViewListener l) {
        listener = l;
    }

    public EditText getEt_chat() {
        return et_chat;
    }

    public Button getBtn_voice() {
        return btn_voice;
    }

    public int getmKeyboardState() {
        return mKeyboardState;
    }

    /**
     * Closes both panels without calling the listener.
     */
    public void hideAutoView() {
        showPanel(null);
        mKeyboardState = 100;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kb_btn_send) {
            if (listener != null)
                listener.OnSendBtnClick(et_chat.getText().toString());
            // The field is cleared even when no listener is set.
            et_chat.setText("");
        } else if (id == R.id.kb_btn_toggle) {
            // The voice button's visibility picks the direction: if it is hidden, the bar switches
            // to voice. Either way both panels close and the keyboard hides.
            boolean toVoice = btn_voice.getVisibility() != VISIBLE;
            btn_voice.setVisibility(toVoice ? VISIBLE : GONE);
            et_chat.setVisibility(toVoice ? GONE : VISIBLE);
            btn_toggle.setText(toVoice ? "键盘" : "语音");
            hideAutoView();
            Utils.closeSoftKeyboard(getContext());
            if (listener != null)
                listener.OnVideoBtnClick();
        } else {
            // Any other id is the face or the "+" button. If that panel is already open, the click
            // closes it and sets 100 without a report; otherwise the keyboard hides, only that
            // panel shows, and 102 is reported with the panel's current height.
            View panel = id == R.id.kb_btn_face ? facePanel : addPanel;
            if (panel.getVisibility() == VISIBLE) {
                hideAutoView();
            } else {
                Utils.closeSoftKeyboard(getContext());
                showPanel(panel);
                setState(102, panel.getHeight());
            }
            // Fires both when the "+" panel opens and when it closes.
            if (id == R.id.kb_btn_multimedia && listener != null)
                listener.OnMultimediaBtnClick();
        }
    }

    private void showPanel(View panel) {
        // A null argument hides both panels; a panel argument shows only that one, so at most one
        // panel is visible.
        facePanel.setVisibility(panel == facePanel ? VISIBLE : GONE);
        addPanel.setVisibility(panel == addPanel ? VISIBLE : GONE);
    }

    private void setState(int state, int height) {
        mKeyboardState = state;
        if (listener != null)
            listener.OnKeyBoardStateChange(state, height);
    }
}
