/*
 * Drives the older dialogs inside a Robolectric Activity and checks what each hands on.
 * ImportDialog reports confirm or cancel, InputDialog passes the trimmed folder name, and
 * FreeImportDialog opens PayActivity. EmailInputDialog validates or confirms an address. Two tests
 * use native graphics so that real layout gives measured sizes. The application class comes from
 * another test's TestApp.
 */
package com.nj.wellsign.dialogs.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nj.wellsign.R;
import com.nj.wellsign.callback.ConfirmCallback;
import com.nj.wellsign.callback.FolderNameCallback;
import com.nj.wellsign.ui.activity.more.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The older screens' dialogs hand the user's answer on: import or not, a folder's name, the payment screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.nj.wellsign.ui.activity.Scan.AppPCVersionActivityTest.TestApp.class)
public class OldDialogsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own created, started and
     * resumed Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theImportDialogTellsTheTimesLeftAndAnswersTheCallback() {
        final StringBuilder answers = new StringBuilder();
        // Nothing calls show() here, yet the dialog is showing when asserted below.
        ImportDialog dialog = new ImportDialog(activity, "导入", "3", new ConfirmCallback() {
            @Override
            public void onConfirm() {
                answers.append("confirm;");
            }

            @Override
            public void onCancel() {
                answers.append("cancel;");
            }
        });

        assertEquals(true, dialog.isShowing());
        // The count given to the constructor is placed inside the message text.
        assertEquals("本月还可免费导入 3 次，确定导入吗？",
                dialog.<TextView>findView(R.id.tv_dialog_message).getText().toString());
        // Pressing OK calls onConfirm, then the dialog is no longer showing.
        dialog.findView(R.id.tv_dialog_ok).performClick();
        assertEquals("confirm;", answers.toString());
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void theFolderNameReachesTheCallbackTrimmed() {
        final InputDialog dialog = new InputDialog(activity);
        final String[] name = new String[1];
        dialog.setTitleText("输入文件夹名称");
        dialog.setCallback(new FolderNameCallback() {
            @Override
            public void onConfirm() {
                // inputText is read inside onConfirm, so it must already hold the trimmed entry
                // when the callback runs.
                name[0] = dialog.inputText;
            }

            @Override
            public void onCancel() {
                name[0] = "cancelled";
            }
        });
        dialog.show();
        dialog.editText.setText("  合同  ");
        dialog.findView(R.id.tv_dialog_ok).performClick();

        assertEquals("合同", name[0]);
    }

    @Test
    public void theUpgradeButtonOfTheFreeLimitOpensThePaymentScreen() {
        FreeImportDialog dialog = new FreeImportDialog(activity, "本月免费次数已用完");
        dialog.show();
        dialog.findView(R.id.tv_dialog_ok).performClick();

        // The OK button starts the payment screen from the hosting activity, which Robolectric
        // records as the next started activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theEmailDialogBindsOnlyAnAddressAndUnbindsTheBoundOne() {
        // Mode 0 collects an address to bind; mode 1 confirms unbinding the address already set.
        EmailInputDialog bind = new EmailInputDialog(activity, 0);
        bind.emailInput.setText("someone@");
        // A partial address fails, while the full one is accepted despite surrounding spaces.
        assertEquals(false, bind.isInputValid());
        bind.emailInput.setText(" someone@example.com ");
        assertEquals(true, bind.isInputValid());

        EmailInputDialog unbind = new EmailInputDialog(activity, 1);
        // The address is set before show(), and the message built on showing includes it.
        unbind.email = "someone@example.com";
        unbind.show();
        assertEquals("确定解绑邮箱 someone@example.com 吗？",
                unbind.<TextView>findView(R.id.tv_dialog_message).getText().toString());
    }

    /** The dialog stands at its layout's width: its choice reads on one line. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSubmitOptionsShowTheTemplateChoiceOnOneLine() {
        OptionsDialog dialog = new OptionsDialog(activity);
        dialog.show();
        // Native graphics and an idle looper let the text be laid out, so its line count is real.
        shadowOf(Looper.getMainLooper()).idle();

        // The template choice is the second child of the tv_saveTemplate group.
        TextView choice = (TextView) dialog.<ViewGroup>findView(R.id.tv_saveTemplate).getChildAt(1);
        assertEquals(1, choice.getLineCount());
    }

    /** A dialog stands at its layout's width (dialog_send_pdf_confirm's 280dp), its button in sight. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDialogKeepsItsLayoutsWidth() {
        BaseDialog dialog = new BaseDialog(activity, R.layout.dialog_send_pdf_confirm);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();

        float density = activity.getResources().getDisplayMetrics().density;
        // The window's width must equal 280dp in pixels, rounded; at density 2 that is 560.
        assertEquals(Math.round(280 * density), dialog.getWindow().getDecorView().getWidth());
        // A button with positive height was laid out inside the window.
        assertTrue(dialog.findView(R.id.btn_submit).getHeight() > 0);
    }
}
