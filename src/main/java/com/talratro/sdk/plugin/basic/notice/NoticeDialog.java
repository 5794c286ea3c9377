/*
 * Shows a full-screen translucent dialog with a fixed-size notice card made of a title bar, a
 * scrollable text area with the notice content and one button labelled by the action type. The
 * constructor stores content and type in static fields, sets the context, loads drawable resources
 * and then builds a NoticeContentView, which reads those fields and the dialog's context while
 * laying out its views, so the assignment order matters. Because content and type are static, each
 * new dialog overwrites them for any view built afterwards. The smaller builder methods on the
 * view each append one section to the card.
 */
package com.talratro.sdk.plugin.basic.notice;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peldalin.sdk.lib.internal.DeviceInfo;
import com.peldalin.sdk.lib.internal.SdkInitializer;
import com.peldalin.sdk.lib.util.ContextUtil;
import com.peldalin.sdk.lib.util.DeviceUtil;
import com.peldalin.sdk.lib.util.DrawableUtil;

/**
 * Silences the deprecation warnings from setBackgroundDrawable, which sets every background in
 * this class.
 */
@SuppressWarnings("deprecation")
public final class NoticeDialog extends Dialog {
    /**
     * Static, so shared by all instances: the latest constructor call wins, and any view built
     * afterwards shows that call's content and button label.
     */
    private static String actionType;
    private static String noticeContent;
    /**
     * Listener given by the caller; package access lets other classes in this package read it.
     */
    ActionListener listener;
    private Context context;
    /**
     * Created and loaded in the constructor; getText and getImage fall back to it, so they must
     * not run before that.
     */
    private SdkInitializer resources;
    private RelativeLayout rootLayout;

    public interface ActionListener {
        void onAction();
    }

    /**
     * Only reached through this(context), which fixes the full-screen translucent theme with no
     * title bar.
     */
    private NoticeDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    public NoticeDialog(Context context, String content, String type, ActionListener listener) {
        this(context);
        // Stored before the content view is built, because NoticeContentView reads both static
        // fields while creating its text and button.
        noticeContent = content;
        actionType = type;
        this.listener = listener;
        // context is still null right after this(context) and must be set before the view is
        // built, since dpToPx and every child view use it.
        this.context = context;
        
        // 初始化资源
        resources = new SdkInitializer(this.context);
        resources.addResource("hgod/user", new String[]{"drawable"});
        resources.load();
        
        // 构建带按钮的公告布局
        NoticeContentView contentView = new NoticeContentView(this.context);
        rootLayout = new RelativeLayout(this.context);
        // Center gravity keeps the fixed 330 by 300 dp card in the middle of the full-screen
        // dialog.
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(contentView);
        setContentView(rootLayout);
    }

    @Override
    public final void show() {
        // Any Exception from Dialog.show is caught and printed, so a failing show returns normally
        // and the caller cannot tell from this call.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the constructor's steps with the current context: a new SdkInitializer is created
     * and loaded, and a new root layout with a new content view replaces the dialog's content.
     */
    private void buildLayout() {
        // 初始化资源
        resources = new SdkInitializer(context);
        resources.addResource("hgod/user", new String[]{"drawable"});
        resources.load();
        
        // 构建带按钮的公告布局
        NoticeContentView contentView = new NoticeContentView(context);
        rootLayout = new RelativeLayout(context);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.addView(contentView);
        
        setContentView(rootLayout);
    }

    private int dpToPx(float dp) {
        // Converts through DeviceUtil with the dialog's context, so it only works once the
        // constructor has assigned context; every size in the card passes through here.
        return DeviceUtil.dipToPx(context, dp);
    }

    private String getText(String key) {
        // A non-empty DeviceInfo string for the key wins; a null or empty one falls back to the
        // resource string with the same key.
        String value = DeviceInfo.getInstance().getString(key);
        return TextUtils.isEmpty(value) ? resources.getString(key) : value;
    }

    private Drawable getImage(String key) {
        // Unlike getText, the DeviceInfo value is used as a drawable name: a non-empty value v
        // gives resources.getDrawable(v), while an empty one gives resources.getDrawable(key).
        String value = DeviceInfo.getInstance().getString(key);
        return TextUtils.isEmpty(value) ? resources.getDrawable(key) : resources.getDrawable(value);
    }

    /**
     * Inner class, so it reads the dialog's context, dpToPx and the static content and type
     * directly; the card is its only child.
     */
    final class NoticeContentView extends FrameLayout {
        /**
         * The card; buildTitle, buildContentArea and buildButton append to it, so it must be
         * assigned before any of them runs.
         */
        private LinearLayout contentLayout;

        /**
         * The context argument only goes to the FrameLayout super constructor; every child uses
         * the dialog's context, which is the same object when built from the dialog constructor.
         */
        public NoticeContentView(Context context) {
            super(context);
            contentLayout = new LinearLayout(NoticeDialog.this.context);
            // The sections fit the 300 dp height: 14 margin plus 52 title, 166 text area, 7 margin
            // plus 47 button row, 286 dp in all, leaving 14 dp below the button row.
            contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(330.0f), dpToPx(300.0f)));
            contentLayout.setBackgroundDrawable(DrawableUtil.createSolidRounded(Color.WHITE, 15.0f));
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            // 标题背景
            RelativeLayout titleLayout = new RelativeLayout(NoticeDialog.this.context);
            // 310 dp wide in a 330 dp card that centers children horizontally, so 10 dp of card
            // shows on each side.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(dpToPx(310.0f), dpToPx(52.0f));
            titleParams.topMargin = dpToPx(14.0f);
            titleLayout.setLayoutParams(titleParams);
            titleLayout.setGravity(Gravity.CENTER);
            titleLayout.setBackgroundDrawable(DrawableUtil.createRoundedRadii(-2302756, 
                new float[]{20.0f,20.0f,20.0f,20.0f,0.0f,0.0f,0.0f,0.0f}));

            // 标题文字
            TextView titleTextView = new TextView(NoticeDialog.this.context);
            titleTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setText("公告");
            // The size is in dp and does not follow the
            // user's font scale.
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            titleTextView.setTextColor(-16448251);
            titleLayout.addView(titleTextView);
            contentLayout.addView(titleLayout);

            // 内容区域
            RelativeLayout contentAreaLayout = new RelativeLayout(NoticeDialog.this.context);
            // Fixed height: text taller than 166 dp scrolls inside the ScrollView instead of
            // growing the card.
            contentAreaLayout.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(310.0f), dpToPx(166.0f)));
            contentAreaLayout.setGravity(Gravity.CENTER);

            // 滚动视图
            ScrollView scrollView = new ScrollView(NoticeDialog.this.context);
            // A ScrollView takes a single direct child, so the text view is its only child.
            scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            // 公告内容文字
            TextView contentTextView = new TextView(NoticeDialog.this.context);
            ContextUtil.setBold(contentTextView, true);
            contentTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Read from the static field at build time; a later dialog changing it does not alter
            // text already set here.
            contentTextView.setText(noticeContent);
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            contentTextView.setTextColor(-16448251);
            scrollView.addView(contentTextView);
            contentAreaLayout.addView(scrollView);
            contentLayout.addView(contentAreaLayout);

            // 按钮布局
            RelativeLayout buttonLayout = new RelativeLayout(NoticeDialog.this.context);
            // The button row sits 7 dp below the text area, and the 240 by 40 dp button is
            // centered inside its 310 by 47 dp bounds.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dpToPx(310.0f), dpToPx(47.0f));
            buttonParams.topMargin = dpToPx(7.0f);
            buttonLayout.setLayoutParams(buttonParams);
            buttonLayout.setGravity(Gravity.CENTER);

            // 按钮（退出或确定）
            TextView confirmButtonTextView = new TextView(NoticeDialog.this.context);
            confirmButtonTextView.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(240.0f), dpToPx(40.0f)));
            confirmButtonTextView.setGravity(Gravity.CENTER);
            // Exactly "1" gives the exit label and any other value gives the confirm label; a null
            // type throws NullPointerException here.
            if (actionType.equals("1")) {
                confirmButtonTextView.setText("退出");
            } else {
                confirmButtonTextView.setText("确定");
            }
            confirmButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
            confirmButtonTextView.setTextColor(Color.WHITE);
            // Two rounded fills with the same 10 radius, differing only in colour, are combined
            // into one background by DrawableUtil.createStateDrawable.
            confirmButtonTextView.setBackgroundDrawable(DrawableUtil.createStateDrawable(
                DrawableUtil.createSolidRounded(-7616222, 10.0f), DrawableUtil.createSolidRounded(-8868318, 10.0f)));
            confirmButtonTextView.setClickable(true);
            // The handler receives this content view, and getDialog below gives any holder of the
            // view a way back to the enclosing dialog.
            confirmButtonTextView.setOnClickListener(new ButtonClickListener(this));
            buttonLayout.addView(confirmButtonTextView);
            // Title, text area and button row are added in that order, which is their
            // top-to-bottom order in the vertical card.
            contentLayout.addView(buttonLayout);

            // 添加到主视图
            addView(contentLayout);
        }

        NoticeDialog getDialog() {
            return NoticeDialog.this;
        }

        /**
         * Rebuilds the whole card as the constructor does: contentLayout is replaced by a new card
         * that is added as another child of this view, while any card added earlier stays
         * attached. The bare context here resolves to the dialog's field.
         */
        private void buildContent() {
            // 内容容器
            contentLayout = new LinearLayout(context);
            contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(330.0f), dpToPx(300.0f)));
            contentLayout.setBackgroundDrawable(DrawableUtil.createSolidRounded(Color.WHITE, 15.0f));
            contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            contentLayout.setOrientation(LinearLayout.VERTICAL);

            // 标题背景
            RelativeLayout titleLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(dpToPx(310.0f), dpToPx(52.0f));
            titleParams.topMargin = dpToPx(14.0f);
            titleLayout.setLayoutParams(titleParams);
            titleLayout.setGravity(Gravity.CENTER);
            titleLayout.setBackgroundDrawable(DrawableUtil.createRoundedRadii(-2302756, 
                new float[]{20.0f,20.0f,20.0f,20.0f,0.0f,0.0f,0.0f,0.0f}));

            // 标题文字
            TextView titleTextView = new TextView(NoticeDialog.this.context);
            titleTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setText("公告");
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            titleTextView.setTextColor(-16448251);
            titleLayout.addView(titleTextView);
            contentLayout.addView(titleLayout);

            // 内容区域
            RelativeLayout contentAreaLayout = new RelativeLayout(NoticeDialog.this.context);
            contentAreaLayout.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(310.0f), dpToPx(166.0f)));
            contentAreaLayout.setGravity(Gravity.CENTER);

            // 滚动视图
            ScrollView scrollView = new ScrollView(NoticeDialog.this.context);
            scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            // 公告内容文字
            TextView contentTextView = new TextView(NoticeDialog.this.context);
            ContextUtil.setBold(contentTextView, true);
            contentTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            contentTextView.setText(noticeContent);
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            contentTextView.setTextColor(-16448251);
            scrollView.addView(contentTextView);
            contentAreaLayout.addView(scrollView);
            contentLayout.addView(contentAreaLayout);

            // 按钮布局
            RelativeLayout buttonLayout = new RelativeLayout(NoticeDialog.this.context);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dpToPx(310.0f), dpToPx(47.0f));
            buttonParams.topMargin = dpToPx(7.0f);
            buttonLayout.setLayoutParams(buttonParams);
            buttonLayout.setGravity(Gravity.CENTER);

            // 按钮（退出或确定）
            TextView confirmButtonTextView = new TextView(NoticeDialog.this.context);
            confirmButtonTextView.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(240.0f), dpToPx(40.0f)));
            confirmButtonTextView.setGravity(Gravity.CENTER);
            if (actionType.equals("1")) {
                confirmButtonTextView.setText("退出");
            } else {
                confirmButtonTextView.setText("确定");
            }
            confirmButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
            confirmButtonTextView.setTextColor(Color.WHITE);
            confirmButtonTextView.setBackgroundDrawable(DrawableUtil.createStateDrawable(
                DrawableUtil.createSolidRounded(-7616222, 10.0f), DrawableUtil.createSolidRounded(-8868318, 10.0f)));
            confirmButtonTextView.setClickable(true);
            confirmButtonTextView.setOnClickListener(new ButtonClickListener(this));
            buttonLayout.addView(confirmButtonTextView);
            contentLayout.addView(buttonLayout);

            // 添加到主视图
            addView(contentLayout);
        }

        // 按钮布局（退出或确定）
        private void buildButton() {
            // Appends the button row to the current card; the card is vertical, so calling this
            // before the other builders puts the button above them.
            RelativeLayout buttonLayout = new RelativeLayout(NoticeDialog.this.context);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(dpToPx(310.0f), dpToPx(47.0f));
            buttonParams.topMargin = dpToPx(7.0f);
            buttonLayout.setLayoutParams(buttonParams);
            buttonLayout.setGravity(Gravity.CENTER);
            TextView confirmButtonTextView = new TextView(NoticeDialog.this.context);
            confirmButtonTextView.setLayoutParams(new RelativeLayout.LayoutParams(dpToPx(240.0f), dpToPx(40.0f)));
            confirmButtonTextView.setGravity(Gravity.CENTER);
            if (actionType.equals("1")) {
                confirmButtonTextView.setText("退出");
            } else {
                confirmButtonTextView.setText("确定");
            }
            confirmButtonTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
            confirmButtonTextView.setTextColor(Color.WHITE);
            confirmButtonTextView.setBackgroundDrawable(DrawableUtil.createStateDrawable(
                DrawableUtil.createSolidRounded(-7616222, 10.0f), DrawableUtil.createSolidRounded(-8868318, 10.0f)));
            confirmButtonTextView.setClickable(true);
            confirmButtonTextView.setOnClickListener(new ButtonClickListener(this));
            buttonLayout.addView(confirmButtonTextView);
            contentLayout.addView(buttonLayout);
        }

        // 内容区域（可滚动的公告内容）
        private void buildContentArea() {
            // Appends the scrolling text area to the current card, showing whatever noticeContent
            // holds at the time of the call.
            RelativeLayout contentAreaLayout = new RelativeLayout(NoticeDialog.this.context);
            contentAreaLayout.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(310.0f), dpToPx(166.0f)));
            contentAreaLayout.setGravity(Gravity.CENTER);
            ScrollView scrollView = new ScrollView(NoticeDialog.this.context);
            scrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            TextView contentTextView = new TextView(NoticeDialog.this.context);
            ContextUtil.setBold(contentTextView, true);
            contentTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            contentTextView.setText(noticeContent);
            contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
            contentTextView.setTextColor(-16448251);
            scrollView.addView(contentTextView);
            contentAreaLayout.addView(scrollView);
            contentLayout.addView(contentAreaLayout);
        }

        // 标题栏
        private void buildTitle() {
            // Appends the title bar to the current card; to match the constructor's layout it must
            // be the first section added.
            RelativeLayout titleLayout = new RelativeLayout(NoticeDialog.this.context);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(dpToPx(310.0f), dpToPx(52.0f));
            titleParams.topMargin = dpToPx(14.0f);
            titleLayout.setLayoutParams(titleParams);
            titleLayout.setGravity(Gravity.CENTER);
            titleLayout.setBackgroundDrawable(DrawableUtil.createRoundedRadii(-2302756, 
                new float[]{20.0f,20.0f,20.0f,20.0f,0.0f,0.0f,0.0f,0.0f}));
            TextView titleTextView = new TextView(NoticeDialog.this.context);
            titleTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            titleTextView.setGravity(Gravity.CENTER);
            titleTextView.setText("公告");
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
            titleTextView.setTextColor(-16448251);
            titleLayout.addView(titleTextView);
            contentLayout.addView(titleLayout);
        }
    }
}
