/*
 * Builds a dialog for entering or confirming a file name, with live validation and an optional
 * checkbox row. build inflates the layout into the binding field, prefills and optionally repairs
 * the default name, then wires the buttons; the private helpers all use that binding, so they only
 * work after build. Each edit runs afterTextChanged, which picks one state (empty, error with
 * message, or valid) and sets the confirm button and editor background to match. Confirm dismisses
 * the dialog and passes the typed name and the checkbox state to the Function2 listener.
 */
package com.nj.wellsign.common.ov;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.widget.TextViewKt;

import com.jallavio.framework.ktx.CharKtxKt;
import com.jallavio.framework.ktx.ShapeKtxKt;
import com.nj.wellsign.R;
import com.nj.wellsign.core.document.DocumentationKtxKt;
import com.nj.wellsign.core.utils.ov.StringUtil;
import com.nj.wellsign.databinding.LayoutDialogNameFileBinding;

import kotlin.jvm.functions.Function2;

import com.tordenix.rum.android.sdk.track.TrackInstrument;

public class NameFileDialog {

    static public class Builder {
        private final Context context;
        private String title;
        private String defaultFileName;
        private String renameFileTip;
        private boolean autoFix;
        private boolean showOriginalImageMenu;
        /**
         * Invoked on confirm with the editor text as a String and the checkbox state as a Boolean.
         */
        private Function2 onFileNameInput;
        private View.OnClickListener cancelButtonClickListener;
        private String mHintText;
        /**
         * Replaced on each build, so the helpers act on the views of the most recently built
         * dialog.
         */
        private LayoutDialogNameFileBinding binding;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setRenameFileTip(String renameFileTip) {
            this.renameFileTip = renameFileTip;
            return this;
        }

        public Builder setRenameFileTip(int renameFileTip) {
            this.renameFileTip = context.getString(renameFileTip);
            return this;
        }

        public Builder setDefaultFileName(String defaultFileName) {
            this.defaultFileName = defaultFileName;
            return this;
        }

        public Builder setDefaultFileName(int defaultFileName) {
            this.defaultFileName = context.getString(defaultFileName);
            return this;
        }

        public Builder setShowOriginalImageMenu(boolean showOriginalImageMenu) {
            this.showOriginalImageMenu = showOriginalImageMenu;
            return this;
        }

        public Builder setFileNamedListener(Function2 onFileNameInput) {
            this.onFileNameInput = onFileNameInput;
            return this;
        }

        public Builder setAutoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        public Builder setHintText(String hint) {
            this.mHintText = hint;
            return this;
        }

        public Builder setCancelButtonClickListener(View.OnClickListener l) {
            this.cancelButtonClickListener = l;
            return this;
        }

        public CommonDialog build() {
            binding = LayoutDialogNameFileBinding.inflate(LayoutInflater.from(this.context));
            // Rounds the content container's corners by 12 and the editor's by 8 through a
            // framework extension.
            ShapeKtxKt.radius(binding.clContent, 12);
            ShapeKtxKt.radius(binding.editor, 8);
            CommonDialog dialog = new CommonDialog(this.context, binding.getRoot());
            if (!TextUtils.isEmpty(title)) {
                binding.tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(renameFileTip)) {
                binding.tvRenameFileTip.setVisibility(View.VISIBLE);
                binding.tvRenameFileTip.setText(renameFileTip);
            }

            if (!TextUtils.isEmpty(defaultFileName)) {
                // autoFix must run before setText because it may rewrite defaultFileName, and the
                // editor has to show the repaired value.
                if (autoFix) {
                    autoFix();
                }
                binding.editor.setText(defaultFileName);
                // Places the cursor after the last character of the prefilled name.
                binding.editor.setSelection(defaultFileName.length());
            }
            if (!TextUtils.isEmpty(mHintText)) {
                binding.editor.setHint(mHintText);
            }

            // Registered after the prefill, so the initial text isn't validated and any autoFix
            // message stays until the user edits.
            TextViewKt.doAfterTextChanged(binding.editor, editable -> {
                afterTextChanged(editable);
                return null;
            });

            binding.llCheckBox.setVisibility(showOriginalImageMenu ? View.VISIBLE : View.GONE);
            // The whole row toggles the checkbox, so taps on its label count too.
            binding.llCheckBox.setOnClickListener(v -> {
                binding.checkBox.setChecked(!binding.checkBox.isChecked());
            });
            binding.tvCancel.setOnClickListener(v -> {
                TrackInstrument.trackViewOnClick(v);
                dialog.dismiss();
                if (cancelButtonClickListener != null) {
                    cancelButtonClickListener.onClick(binding.tvCancel);
                }
            });
            binding.tvConfirm.setOnClickListener(v -> {
                TrackInstrument.trackViewOnClick(v);
                dialog.dismiss();
                onFileNameInput.invoke(binding.editor.getText().toString(), binding.checkBox.isChecked());
            });
            return dialog;
        }

        /**
         * Checks run in a fixed order and the first match wins. For example, a 90-character name
         * with special characters gets the combined message rather than the length-only one. Emoji
         * are checked only when a name has neither problem. Since 85 fails, at most 84 characters
         * are accepted.
         */
        private void afterTextChanged(Editable editable) {
            String s = editable.toString();
            if (TextUtils.isEmpty(s)) {
                onEditorEmpty();
                return;
            }

            if (StringUtil.containSpecialCharacters(s) && s.length() >= 85) {
                onEditorError(context.getString(R.string.file_name_illegal));
                return;
            }

            if (StringUtil.containSpecialCharacters(s)) {
                onEditorError(context.getString(R.string.file_name_illegal_contain_special_characters));
                return;
            }

            if (s.length() >= 85) {
                onEditorError(context.getString(R.string.file_name_illegal_more_than_85_characters));
                return;
            }

            if (CharKtxKt.isEmoji(s)) {
                onEditorError(context.getString(R.string.file_name_illegal_contain_emoji_characters));
                return;
            }

            onEditorWork();
        }

        /**
         * Empty input disables confirm but shows no error, and resets the editor to its normal
         * background.
         */
        private void onEditorEmpty() {
            disableConfirmButton();
            binding.tvErrorMsg.setVisibility(View.GONE);
            binding.editor.setBackgroundResource(R.drawable.editor_style_name_file);
        }

        private void onEditorError(String errMsg) {
            disableConfirmButton();
            binding.tvErrorMsg.setVisibility(View.VISIBLE);
            binding.tvErrorMsg.setText(errMsg);
            binding.editor.setBackgroundResource(R.drawable.editor_style_error);
        }

        /**
         * Touches views only when the state actually differs, so repeated valid edits change
         * nothing.
         */
        private void onEditorWork() {
            if (!binding.tvConfirm.isClickable()) {
                enableConfirmButton();
            }
            if (binding.tvErrorMsg.getVisibility() == View.VISIBLE) {
                binding.tvErrorMsg.setVisibility(View.GONE);
                binding.editor.setBackgroundResource(R.drawable.editor_style_name_file);
            }
        }

        /**
         * Clickability plus full alpha stands for the enabled state; onEditorWork reads
         * isClickable to decide whether to call this.
         */
        private void enableConfirmButton() {
            binding.tvConfirm.setClickable(true);
            binding.tvConfirm.setAlpha(1);
        }

        /**
         * Hides cancel and its divider so the user must confirm a name, shows an error, and
         * repairs defaultFileName where it can. A likely hashed name is left unchanged and only
         * gets a message. Otherwise special characters are stripped, and names of 85 or more
         * characters are cut to 84; for example, a 100-character name without special characters
         * becomes its first 84 characters.
         */
        private void autoFix() {
            binding.tvCancel.setVisibility(View.GONE);
            binding.verticalLine.setVisibility(View.GONE);

            binding.tvErrorMsg.setVisibility(View.VISIBLE);
            binding.editor.setBackgroundResource(R.drawable.editor_style_error);
            if (DocumentationKtxKt.isLikelyHashedFileName(defaultFileName)) {
                binding.tvErrorMsg.setText("解析文件名失败，请重新输入");
                return;
            }
            if (StringUtil.containSpecialCharacters(defaultFileName) && defaultFileName.length() >= 85) {
                binding.tvErrorMsg.setText(context.getString(R.string.file_name_illegal_auto_fix));
                defaultFileName = StringUtil.deleteSpecialCharacters(defaultFileName);
                // Stripping may already bring the name under the limit, so length is checked again
                // before cutting.
                if (defaultFileName.length() >= 85) {
                    defaultFileName = defaultFileName.substring(0, 84);
                }
                return;
            }

            if (StringUtil.containSpecialCharacters(defaultFileName)) {
                binding.tvErrorMsg.setText(context.getString(R.string.file_name_illegal_contain_special_characters_auto_fix));
                defaultFileName = StringUtil.deleteSpecialCharacters(defaultFileName);
                return;
            }

            if (defaultFileName.length() >= 85) {
                binding.tvErrorMsg.setText(context.getString(R.string.file_name_illegal_more_than_85_characters_auto_fix));
                defaultFileName = defaultFileName.substring(0, 84);
            }

        }

        /**
         * Unclickable at 0.3 alpha, the button looks and acts disabled until onEditorWork restores
         * it.
         */
        private void disableConfirmButton() {
            binding.tvConfirm.setClickable(false);
            binding.tvConfirm.setAlpha(0.3f);
        }


    }
}
