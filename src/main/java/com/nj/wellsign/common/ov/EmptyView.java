/*
 * Builds placeholder views shown when a list has nothing to display. Both static factories go
 * through Builder, which inflates the empty-view layout and applies only the options that were
 * set, leaving layout defaults otherwise. The contact-search variant makes part of its text a
 * tappable link. That only works because it also sets the builder's movement-method flag, so the
 * TextView dispatches touches to spans.
 */
package com.nj.wellsign.common.ov;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.tordenix.rum.android.sdk.track.TrackInstrument;
import com.nj.wellsign.databinding.LayoutEmptyViewBinding;

public class EmptyView {

    public static View generateLeftEmptyView(Activity activity) {
        return new Builder(activity)
                .setContentText("暂无文件")
                .build();
    }

    /**
     * When the user taps the link text, the tap is reported to the tracking SDK first, then the
     * caller's listener gets the TextView.
     */
    public static View startSignSelectUserSearchEmptyView(Activity activity, View.OnClickListener listener) {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TrackInstrument.trackViewOnClick(widget);
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in a fixed colour with no underline instead of the default link
                // style.
                ds.setColor(Color.parseColor("#F34D55"));
                ds.setUnderlineText(false);
            }
        };
        SpannableString spannableString = new SpannableString("未找到相关联系人\t去添加");
        // Indices 9 to 12 cover the three characters after the tab: the text before it is eight
        // characters (indices 0 to 7) and the tab is index 8. Editing the string means recomputing
        // these bounds.
        spannableString.setSpan(clickableSpan, 9, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return new Builder(activity).setContentText(spannableString).setMovementMethod().build();
    }


    /**
     * Collects options and applies them in build; each build inflates a fresh layout, so one
     * builder can produce several independent views.
     */
    public static class Builder {
        CharSequence contentText;
        View.OnClickListener clickListener;
        boolean movementMethod;
        boolean showAddContactButton;
        boolean showTitle;
        Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public View build() {
            LayoutEmptyViewBinding binding = LayoutEmptyViewBinding.inflate(LayoutInflater.from(context));
            if (contentText != null) {
                binding.tvContent.setText(contentText);
            }
            if (showAddContactButton) {
                binding.tvAddContact.setVisibility(View.VISIBLE);
            }
            // Without LinkMovementMethod, the ClickableSpan set in the text would never receive
            // taps.
            if (movementMethod) {
                binding.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
            if (showTitle) {
                binding.tvTitle.setVisibility(View.VISIBLE);
            }
            if (clickListener != null) {
                binding.tvAddContact.setOnClickListener(clickListener);
            }
            return binding.getRoot();
        }

        public Builder setContentText(CharSequence contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setMovementMethod() {
            this.movementMethod = true;
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }
    }
}
