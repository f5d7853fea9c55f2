/*
 * Builds a one-button notice dialog on top of CommonDialog. Builder stores an optional title,
 * content, content text size and button label. build then inflates the layout, copies in only the
 * values that were set and wires the single button. Because CommonDialog can't be cancelled, that
 * button is the user's way to close the dialog.
 */
package com.nj.wellsign.common.ov;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nj.wellsign.databinding.LayoutDialogIcBinding;

public class ICDialog {

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        private String confirmString;
        private View.OnClickListener confirmListener;
        /**
         * Zero keeps the layout's text size; only positive values are applied, and
         * TextView.setTextSize treats them as sp.
         */
        private int contextTextSize = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public CommonDialog build() {
            LayoutDialogIcBinding binding = LayoutDialogIcBinding.inflate(LayoutInflater.from(context));
            CommonDialog dialog = new CommonDialog(context, binding.getRoot());
            if (title != null) {
                binding.tvTitle.setText(title);
            }
            if (content != null) {
                binding.tvContent.setText(content);
            }
            if (contextTextSize > 0) {
                binding.tvContent.setTextSize(contextTextSize);
            }
            if (confirmString != null) {
                binding.tvIC.setText(confirmString);
            }
            // Dismisses even when no listener is set; the listener then runs with the button view.
            binding.tvIC.setOnClickListener(v -> {
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(binding.tvIC);
                }
            });
            return dialog;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resource-id overloads resolve the string with the builder's context when called, not at
         * build time.
         */
        public Builder setTitle(int titleString) {
            this.title = context.getString(titleString);
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setContent(int content) {
            this.content = context.getString(content);
            return this;
        }

        public Builder setContentTextSize(int contextTextSize) {
            this.contextTextSize = contextTextSize;
            return this;
        }

        public Builder setConfirmString(String confirmString) {
            this.confirmString = confirmString;
            return this;
        }

        public Builder setConfirmString(int confirmString) {
            this.confirmString = context.getString(confirmString);
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }
    }
}
