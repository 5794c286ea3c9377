/*
 * A confirmation card anchored to the bottom of the screen, built entirely in code. The
 * constructor makes a dimmed root that fills the window and puts a rounded vertical card in it.
 * The card holds a bold title, a message, a 1px divider and a row of two equal text buttons, and
 * the root becomes the dialog's content. showDialog fills those four views from a string array,
 * records the key-blocking flag and the listener, and shows the dialog. If the title is empty,
 * showDialog hides it and moves its 30dp top gap onto the message. The dp sizes all go through
 * toPixels, so they scale with screen density.
 */
package com.peldalin.sdk.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.peldalin.sdk.lib.util.DeviceUtil;
import com.peldalin.sdk.lib.util.DrawableUtil;

public final class ConfirmDialog extends Dialog implements
        android.view.View.OnClickListener {

    /**
     * Callback type that showDialog stores in the listener field.
     */
    public static interface ConfirmListener {

        void onCancel();

        void onConfirm();
    }

    /**
     * Context used to create every child view and, through toPixels, to convert dp sizes.
     */
    private Context context;
    /**
     * Stays false until showDialog sets it from its block argument; while it is true, onKeyDown
     * swallows key events.
     */
    private boolean blockBackKey = false;

    /**
     * Rounded card holding the title, message, divider and button row; it is also the view that
     * runs the slide-in animation.
     */
    private LinearLayout container;
    /**
     * Created in the constructor; showDialog sets its text or hides it when no title is given.
     */
    private TextView titleView;
    /**
     * Created in the constructor; showDialog sets its text and may change its top margin.
     */
    private TextView messageView;
    /**
     * Created in the constructor with this dialog as its click listener; showDialog sets its label
     * from the third array entry.
     */
    private TextView leftButton;
    /**
     * Created in the constructor with this dialog as its click listener; showDialog sets its label
     * from the fourth array entry.
     */
    private TextView rightButton;

    /**
     * Null until showDialog stores the caller's listener.
     */
    private ConfirmListener listener;

    /**
     * Both choices are translucent themes with no title bar, so the root's own half-transparent
     * background shows over the activity; fillScreen picks the fullscreen variant, which also
     * hides the status bar.
     */
    private ConfirmDialog(Context ctx, boolean fillScreen) {
        super(
                ctx,
                fillScreen ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen
                        : android.R.style.Theme_Translucent_NoTitleBar);
        context = ctx;

        // The card starts one full card height below its place and slides up over 150 ms.
        TranslateAnimation downwardAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F,
                Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 1F,
                Animation.RELATIVE_TO_SELF, 0F);
        downwardAnim.setDuration(150L);
        RelativeLayout root = new RelativeLayout(context);
        // Integer.MIN_VALUE as an ARGB colour is alpha 0x80 with zero red, green and blue, a
        // half-transparent black behind the card.
        root.setBackgroundColor(Integer.MIN_VALUE);
        // CENTER_HORIZONTAL centres the narrower large-screen card.
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // MATCH_PARENT in both directions lets the dim layer cover the whole dialog window, not
        // just the card.
        android.widget.TableRow.LayoutParams lp = new android.widget.TableRow.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        root.setLayoutParams(lp);
        container = new LinearLayout(context);
        RelativeLayout.LayoutParams containerLP;
        // DeviceUtil.isLargeScreen decides the width. Large screens get a fixed 384dp card;
        // smaller ones span the width less 8dp on each side. On a 360dp-wide screen, for example,
        // the card is 360 - 8 - 8 = 344dp wide.
        if (DeviceUtil.isLargeScreen(context)) {
            containerLP = new RelativeLayout.LayoutParams(
                    toPixels(384.0F), LayoutParams.WRAP_CONTENT);
        } else {
            containerLP = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            containerLP.leftMargin = containerLP.rightMargin = toPixels(8F);
        }
        // The card sits 8dp above the bottom edge.
        containerLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        containerLP.bottomMargin = toPixels(8F);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(containerLP);
        // The title, message, divider and button row are stacked in that order.
        container.setOrientation(LinearLayout.VERTICAL);
        // The card gets a solid rounded shape with a 3dp corner radius, the same 3dp given to the
        // buttons' outer corners below.
        container.setBackgroundDrawable(DrawableUtil.createSolidRounded(-526345,
                toPixels(3F)));
        // The card is not attached yet, so the animation starts on the first frame the card is
        // drawn, when the dialog is first shown.
        container.startAnimation(downwardAnim);
        titleView = new TextView(context);
        // COMPLEX_UNIT_DIP: the text size follows screen density but not the user's font scale.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        titleView.setTextColor(Color.BLACK);
        // Fake bold draws the regular typeface with a thicker stroke, so no bold font file is
        // needed.
        titleView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A 30dp gap above the title; when showDialog hides the title, it gives this same 30dp to
        // the message so the card's top spacing is kept.
        tvlp.topMargin = toPixels(30F);
        container.addView(titleView, tvlp);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        messageView.setTextColor(-11842741);
        // The message spans the card width less 40dp on each side. Its height wraps the text, and
        // the card is pinned to the bottom, so a long message grows the card upward.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        ll.topMargin = toPixels(20F);
        ll.rightMargin = ll.leftMargin = toPixels(40F);
        container.addView(messageView, ll);
        View divider = new View(context);
        // The height of 1 is raw pixels, not dp, so the line stays one physical pixel thick at
        // every density.
        ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        ll.topMargin = toPixels(30F);
        divider.setLayoutParams(ll);
        divider.setBackgroundColor(-4013374);
        container.addView(divider);
        LinearLayout buttonArea = new LinearLayout(context);
        // The button row is full width and 50dp tall; as the last child of the vertical card, it
        // sits at the card's bottom.
        RelativeLayout.LayoutParams rl = new android.widget.RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, toPixels(50F));
        rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // Both buttons have width 0 and weight 1, so they split the
        // row evenly around the 1px divider.
        buttonArea.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = new TextView(context);
        leftButton.setClickable(true);
        leftButton.setOnClickListener(this);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        leftButton.setTextColor(-9211021);
        // The eight radii are four x/y pairs, and only the last pair is 3dp here. The right button
        // sets only the third pair instead, so the two button backgrounds round different corners.
        leftButton.setBackgroundDrawable(DrawableUtil.createStateDrawable(
                DrawableUtil.createRoundedRadii(-1644826, new float[] {
                        0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
                        toPixels(3F), toPixels(3F)
                }), DrawableUtil.createOval(0, Color.TRANSPARENT)));
        ll = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        ll.weight = 1.0F;
        buttonArea.addView(leftButton, ll);
        divider = new View(context);
        // This vertical divider is 1px wide and uses the same colour literal as the horizontal one
        // above.
        divider.setLayoutParams(new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT));
        divider.setBackgroundColor(-4013374);
        buttonArea.addView(divider);
        rightButton = new TextView(context);
        rightButton.setClickable(true);
        rightButton.setOnClickListener(this);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F);
        // Besides the rounded corner, the text colour is the only styling that differs from the
        // left button.
        rightButton.setTextColor(-13391105);
        rightButton.setBackgroundDrawable(DrawableUtil.createStateDrawable(
                DrawableUtil.createRoundedRadii(-1644826, new float[] {
                        0.0F, 0.0F, 0.0F, 0.0F, toPixels(3F),
                        toPixels(3F), 0.0F, 0.0F
                }), DrawableUtil.createOval(0, Color.TRANSPARENT)));
        ll = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        ll.weight = 1.0F;
        buttonArea.addView(rightButton, ll);
        container.addView(buttonArea, rl);
        // The card becomes the root's only child; setContentView then makes the root the dialog's
        // whole content.
        root.addView(container);
        setContentView(root);
    }

    private RelativeLayout buildLayout()
    {
        TranslateAnimation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f,
                1, 1.0f, 1, 0.0f);
        animation.setDuration(150);
        // root layout
        RelativeLayout root = new RelativeLayout(context);
        root.setBackgroundColor(0x80000000);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TableRow.LayoutParams rootParams = new TableRow.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        root.setLayoutParams(rootParams);
        // container layout
        container = new LinearLayout(context);
        RelativeLayout.LayoutParams containerParams;
        if (DeviceUtil.isLargeScreen(context)) {
            containerParams = new RelativeLayout.LayoutParams(toPixels(384), LayoutParams.WRAP_CONTENT);
        } else {
            containerParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT);
            containerParams.leftMargin = containerParams.rightMargin = toPixels(8);
        }
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        containerParams.bottomMargin = toPixels(8);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(containerParams);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundDrawable(DrawableUtil.createSolidRounded(0xFFF7F7F7,
                toPixels(3)));
        container.startAnimation(animation);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(0xFF000000);
        titleView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = toPixels(30);
        container.addView(titleView, titleParams);

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        messageView.setTextColor(0xFF4B4B4B);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = toPixels(20);
        messageParams.rightMargin = messageParams.leftMargin = toPixels(40);
        container.addView(messageView, messageParams);

        // divider
        View line = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, 1);
        lineParams.topMargin = toPixels(30);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(0xFFC2C2C2);
        container.addView(line);

        // button area layout
        LinearLayout buttonArea = new LinearLayout(context);
        RelativeLayout.LayoutParams buttonAreaParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, toPixels(50));
        buttonAreaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        buttonArea.setOrientation(LinearLayout.HORIZONTAL);

        // left button
        leftButton = new TextView(context);
        leftButton.setClickable(true);
        leftButton.setOnClickListener(this);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        leftButton.setTextColor(0xFF737373);
        leftButton.setBackgroundDrawable(DrawableUtil.createStateDrawable(
                DrawableUtil.createRoundedRadii(0xFFE6E6E6,
                        new float[] {
                                0, 0, 0, 0, 0, 0, toPixels(3), toPixels(3)
                        }),
                DrawableUtil.createOval(Color.TRANSPARENT, Color.TRANSPARENT)));
        LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0,
                LayoutParams.FILL_PARENT);
        leftParams.weight = 1;
        buttonArea.addView(leftButton, leftParams);

        // divider
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(1,
                LayoutParams.FILL_PARENT));
        divider.setBackgroundColor(0xFFC2C2C2);
        buttonArea.addView(divider);

        // right button
        rightButton = new TextView(context);
        rightButton.setClickable(true);
        rightButton.setOnClickListener(this);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rightButton.setTextColor(0xFF33AAFF);
        rightButton.setBackgroundDrawable(DrawableUtil.createStateDrawable(
                DrawableUtil.createRoundedRadii(0xFFE6E6E6,
                        new float[] {
                                0, 0, 0, 0, toPixels(3), toPixels(3), 0, 0
                        }),
                DrawableUtil.createOval(Color.TRANSPARENT, Color.TRANSPARENT)));
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0,
                LayoutParams.FILL_PARENT);
        rightParams.weight = 1;
        buttonArea.addView(rightButton, rightParams);

        container.addView(buttonArea, buttonAreaParams);
        root.addView(container);
        return root;
    }

    /**
     * Every dp size in this class goes through this helper, so DeviceUtil.dipToPx with this
     * dialog's context decides the rounding and the density used.
     */
    private int toPixels(float dms) {
        return DeviceUtil.dipToPx(context, dms);
    }

    /**
     * content needs at least four entries, in order: title, message, left label and right label;
     * any entries past the fourth are ignored. A shorter array only logs an error, leaving the
     * dialog unshown and its fields untouched. A null array throws NullPointerException on the
     * length check.
     */
    private void showDialog(String[] content, Boolean block, ConfirmListener listener) {
        if (content.length < 4) {
            Log.e("Alert", "\u6570\u7ec4\u957f\u5ea6\u5fc5\u987b\u5927\u4e8e4");
        } else {
            // block is a boxed Boolean, so passing null throws NullPointerException when it is
            // unboxed here, before any view is changed.
            blockBackKey = block;
            this.listener = listener;

            // TextUtils.isEmpty treats null and "" the same, so either one takes the branch that
            // hides the title.
            if (!TextUtils.isEmpty(content[0])) {
                titleView.setText(content[0]);
            } else {
                // This changes the message's own layout params object in place, raising its top
                // margin from the constructor's 20dp to 30dp to fill the space the title left.
                LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)messageView.getLayoutParams();
                ll.topMargin = toPixels(30F);
                // GONE removes the title from layout entirely, unlike INVISIBLE, so its 30dp top
                // margin no longer takes space.
                titleView.setVisibility(View.GONE);
            }

            // TextView treats a null text as empty, so null message or button entries show blank
            // rather than failing.
            messageView.setText(content[1]);
            leftButton.setText(content[2]);
            rightButton.setText(content[3]);
            // All four views are filled before show(), so the first frame drawn already has the
            // final text.
            show();
        }
    }

    @Override
    public final void onClick(View v) {
        if (listener == null)
            return;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key code, not only back, so while blocking is on, no key
        // reaches super and back cannot close the dialog.
        if (blockBackKey)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

}
