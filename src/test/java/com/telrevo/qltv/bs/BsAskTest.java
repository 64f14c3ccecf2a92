/*
 * Drives ExpertAnswerActivity, the ask-an-expert form. One test checks its refusals: no expert
 * chosen, blank text, and not logged in. The other checks a logged-in question with a picture.
 * Results are verified both through the screens and by reading the stub's newest-questions feed
 * directly with HttpConnUtil.
 */
package com.telrevo.qltv.bs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.telrevo.qltv.R;
import com.telrevo.qltv.StubTestBase;
import com.telrevo.qltv.bs.model.BsHotModel;
import com.telrevo.qltv.personal.activity.LoginActivity;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpConnUtil;
import com.telrevo.qltv.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Asking an expert. */
public class BsAskTest extends StubTestBase {

    /**
     * These are the picture bytes the test "picks" from the gallery. They are written to a cache
     * file and later compared with what the stored question's image link serves.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * Reads page 1 of the newest-questions feed straight from the server and returns its first
     * entry, so the test can see what was really stored.
     */
    private static JSONObject newest() throws Exception {
        return new JSONObject(HttpConnUtil.getHttpContent(Constant.IP + "banshi/question/new?page=1"))
                .getJSONObject("data").getJSONArray("list").getJSONObject(0);
    }

    /**
     * Opens the form and waits until its expert chooser holds the four experts from the stub, so
     * later taps find them.
     */
    private static ExpertAnswerActivity open(Intent intent) {
        final ExpertAnswerActivity ask = Robolectric.buildActivity(ExpertAnswerActivity.class, intent).setup().get();
        final ListView experts = (ListView) ask.findViewById(R.id.listview);
        waitFor(() -> experts.getCount() == 4);
        return ask;
    }

    @Test
    public void askingWithoutExpertTextOrLoginIsRefused() throws Exception {
        ExpertAnswerActivity ask = open(new Intent());
        View submit = ask.findViewById(R.id.uploaddisclosure_right_btn);
        EditText content = (EditText) ask.findViewById(R.id.uploaddisclosure_content);
        // The content is filled in but no expert is chosen, so the expert check must fire first.
        content.setText("停车问题");
        submit.performClick();
        assertEquals("请选择专家", ShadowToast.getTextOfLatestToast());

        // Tapping the middle title opens the chooser. Picking row 0 chooses an expert and closes
        // it again.
        ask.findViewById(R.id.uploaddisclosure_middle_text).performClick();
        View chooser = ask.findViewById(R.id.movie_type_layout);
        assertEquals(View.VISIBLE, chooser.getVisibility());
        ((ListView) ask.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertEquals(View.GONE, chooser.getVisibility());

        // Text made only of spaces counts as empty.
        content.setText("   ");
        submit.performClick();
        assertEquals("内容不能为空，请输入后提交", ShadowToast.getTextOfLatestToast());

        content.setText("停车问题");
        submit.performClick();
        // With an expert and text but user id 0, the form asks for a login instead of sending.
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有登录，请登录后继续", shadowOf(login).getMessage().toString());
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        // Going to log in leaves the form open, and the newest stored question is still the seed
        // one, so nothing was posted.
        assertFalse(ask.isFinishing());
        assertEquals("医保卡密码忘了怎么办？", newest().getString("content"));
    }

    @Test
    public void questionWithPictureIsCreatedAndListedAsNewest() throws Exception {
        // These values set the logged-in state that the form checks before sending.
        Constant.userId = 1;
        Constant.userName = "test";
        final ExpertActivity expert = Robolectric.buildActivity(ExpertActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        // The profile's name appears only once its data has loaded, so the help button is pressed
        // only after that.
        waitFor(() -> "王律师".equals(BsListTest.text(expert, R.id.textview_name)));
        expert.findViewById(R.id.btn_help).performClick();
        // The form is opened with the intent the profile started, so it arrives with that expert
        // already chosen.
        final ExpertAnswerActivity ask = open(shadowOf(expert).getNextStartedActivity());
        assertEquals("王律师", BsListTest.text(ask, R.id.uploaddisclosure_middle_text));
        ((EditText) ask.findViewById(R.id.uploaddisclosure_content)).setText("小区停车位可以只租不售吗？");

        // The picture button shows a popup; its gallery entry starts an ACTION_GET_CONTENT pick
        // for a result.
        ask.findViewById(R.id.uploaddisclosure_bt_byimage).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.persinal_data_pop_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picture = new File(ask.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(PNG);
        out.close();
        // The file's Uri is returned as the gallery's answer, and the first picture slot becomes
        // visible.
        shadowOf(ask).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals(View.VISIBLE, ask.findViewById(R.id.uploaddisclosure_pic1).getVisibility());

        // The screen refuses to send while the picture's upload is under way.
        final View submit = ask.findViewById(R.id.uploaddisclosure_right_btn);
        // Each click that raises a toast was refused. The loop ends on the first click that raises
        // none, which is the accepted send.
        waitFor(() -> {
            int toasts = ShadowToast.shownToastCount();
            submit.performClick();
            return ShadowToast.shownToastCount() == toasts;
        });
        // A successful send closes the form and then toasts success.
        waitFor(ask::isFinishing);
        assertEquals("提问成功！", ShadowToast.getTextOfLatestToast());

        final ListView list = BsListTest.list(Robolectric.buildActivity(BsNewActivity.class).setup().get());
        // The list count includes the footer, so at least 11 means a full page of ten questions
        // has arrived.
        waitFor(() -> list.getCount() >= 11);
        BsHotModel first = (BsHotModel) list.getItemAtPosition(0);
        assertEquals("小区停车位可以只租不售吗？", first.getContent());
        assertEquals("test", first.getUsername());
        assertEquals("王律师", first.getExpert_name());
        // The stored image link serves back exactly the picked bytes.
        assertArrayEquals(PNG, IOUtils.readBytes(new URL(newest().getString("imgfile"))));
    }
}
