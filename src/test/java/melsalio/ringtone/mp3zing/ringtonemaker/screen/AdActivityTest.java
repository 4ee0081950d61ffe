/*
 * Checks the promoted-apps screen. Its rows show names and descriptions in the language of the
 * default locale, and a tap on a row starts a view intent for the row's link. The config is placed
 * in GlobalStorage straight from the stub file, so no network is involved.
 */
package melsalio.ringtone.mp3zing.ringtonemaker.screen;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import melsalio.ringtone.mp3zing.ringtonemaker.AppTest;
import melsalio.ringtone.mp3zing.ringtonemaker.R;
import melsalio.ringtone.mp3zing.ringtonemaker.common.GsonUtils;
import melsalio.ringtone.mp3zing.ringtonemaker.common.storage.GlobalStorage;
import melsalio.ringtone.mp3zing.ringtonemaker.network.response.RSPAD;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AdActivityTest extends AppTest {
    /**
     * The default locale is shared by the whole JVM, so it is captured at construction and
     * restored after the test changes it.
     */
    final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * The row must already be laid out; otherwise findViewHolderForAdapterPosition returns null
     * and this throws.
     */
    static String text(AdActivity activity, int position, int id) {
        return ((TextView) activity.rcvAd.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheAppsInTheLanguageOfThePhoneAndATapOpensTheLink() throws Exception {
        // The stub file becomes the config directly, without a request.
        GlobalStorage.RSP_AD = GsonUtils.String2Object(new String(Files.readAllBytes(new File("stubs/ads.json").toPath()), StandardCharsets.UTF_8), RSPAD.class);
        AdActivity english = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertEquals("Hot Application", english.getTitle());
        // The stub file lists two apps; position 1 is the flashlight.
        assertEquals(2, english.rcvAd.getAdapter().getItemCount());
        assertEquals("Flashlight", text(english, 1, R.id.tvApName));
        assertEquals("The brightest flashlight", text(english, 1, R.id.tvDescript));

        // A tap on the row should start an ACTION_VIEW intent carrying the app's link, as checked
        // below.
        english.rcvAd.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent view = shadowOf(english).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=example.flashlight", view.getDataString());

        // A new activity is built after the switch, and its rows are expected to show the
        // Vietnamese name and description fields.
        Locale.setDefault(new Locale("vi"));
        AdActivity vietnamese = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertEquals("Đèn pin", text(vietnamese, 1, R.id.tvApName));
        assertEquals("Đèn pin sáng nhất", text(vietnamese, 1, R.id.tvDescript));
    }
}
