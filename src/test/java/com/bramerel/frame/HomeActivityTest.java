/*
 * Drives HomeActivity under Robolectric. Each test caches promo JSON in the ad_preference
 * SharedPreferences, starts the activity, then clicks views and runs the main looper to check the
 * emoji and text editors, stickers, the promo strip and Save. start must run before the other
 * helpers, since they read the home field it sets.
 */
package com.bramerel.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bramerel.frame.activities.HomeActivity;
import com.bramerel.frame.activities.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    /**
     * Holds three promo entries: a web page, an entry with no img, and a package name. The tests
     * expect two listed items in that order, so the entry without img is the one left out. Tapping
     * an entry opens the web URL as given or turns the package into a market link.
     */
    static final String PROMO = "{\"ads\":[{\"pg\":\"https://example.com/app\",\"img\":\"file:///none.png\",\"isSpecial\":false},"
            + "{\"pg\":\"com.example.missing\",\"isSpecial\":true},"
            + "{\"pg\":\"com.example.app\",\"img\":\"file:///none.png\",\"isSpecial\":true}]}";

    private HomeActivity home;

    /** Caches the promo JSON (null for none) and starts the home screen as the launcher does. */
    private void start(String promo) {
        // Passing null to putString removes the key, which AdPreference reads back as "", meaning
        // no data. commit writes synchronously, so onCreate already sees the value.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_preference", 0).edit().putString("app_data", promo).commit();
        // setup() runs create, start, postCreate, resume and visible, so onResume's AdHelper call
        // has happened before any assertion.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    /**
     * Advances the main looper's clock by 100 ms and runs whatever falls due. It is static so
     * ShareActivityTest can reuse it.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Idles after the click, so work the click handler posts has finished before the caller
     * asserts.
     */
    private View tap(int id) {
        View view = home.findViewById(id);
        view.performClick();
        idle();
        return view;
    }

    /** Starts the home screen with no promo data and opens the text editor. */
    private EditText openTextEditor() {
        start(null);
        tap(R.id.btn_text);
        return home.findViewById(R.id.edit_text);
    }

    private ViewGroup picture() {
        return home.findViewById(R.id.picture);
    }

    /**
     * Expects the first child of the picture to be an ImageView holding a BitmapDrawable. Tests
     * call it only once a sticker has been added.
     */
    private Bitmap sticker() {
        return ((BitmapDrawable) ((ImageView) picture().getChildAt(0)).getDrawable()).getBitmap();
    }

    @Test
    public void emojiTileSwitchesCategoryAndEmojiGoesOnPicture() {
        start(null);
        tap(R.id.btn_emoji);
        ViewGroup tiles = home.findViewById(R.id.emoji_parent);
        // The strip has two category tiles. Clicking the second switches the grid to that category
        // before its first cell is tapped.
        assertEquals(2, tiles.getChildCount());
        tiles.getChildAt(1).performClick();
        idle();
        ((RecyclerView) home.findViewById(R.id.emojies)).getChildAt(0).performClick();
        Bitmap emoji = sticker();
        // emoji_b1, the first of the second category, is a blue square.
        assertEquals(0xFF1E88E5, emoji.getPixel(emoji.getWidth() / 2, emoji.getHeight() / 2));
        // Adding a sticker goes through showEditor(null), which hides the panel.
        assertEquals(View.GONE, home.findViewById(R.id.emoji_panel).getVisibility());
    }

    @Test
    public void fontAndColourApplyToEditText() {
        EditText editText = openTextEditor();
        RecyclerView fonts = home.findViewById(R.id.fonts);
        assertEquals(2, fonts.getAdapter().getItemCount());
        // The typeface is compared by identity, so the second font must set a different Typeface
        // object.
        Object first = editText.getTypeface();
        fonts.getChildAt(1).performClick();
        assertNotSame(first, editText.getTypeface());

        tap(R.id.img_color);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Index 2 of the dialog's swatch row is read under android.R.id.content. The row starts
        // with the current colour, so which colour sits at index 2 depends on it; the test
        // therefore reads the colour from the swatch's own GradientDrawable.
        View swatch = ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        int colour = ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
        swatch.performClick();
        assertEquals(colour, editText.getCurrentTextColor());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void okPutsTrimmedTextOnPictureAndBlankTextAddsNothing() {
        EditText editText = openTextEditor();
        // Whitespace-only text must add no sticker, must close the panel, and must not finish the
        // activity.
        editText.setText("   ");
        tap(R.id.img_ok);
        assertEquals(0, picture().getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.text_panel).getVisibility());
        assertFalse(home.isFinishing());

        tap(R.id.btn_text);
        editText.setText("Hi");
        idle();
        tap(R.id.img_ok);
        Bitmap text = sticker();
        // The sticker must be shorter than the field, so the empty space around "Hi" is not kept
        // in the rendered text.
        assertTrue(text.getHeight() < editText.getHeight());
        assertEquals(View.GONE, home.findViewById(R.id.text_panel).getVisibility());
    }

    @Test
    public void editTextShrinksLongTextAndGrowsBack() {
        EditText editText = openTextEditor();
        float size = editText.getTextSize();
        // There is no idle here, so shrinking has to happen synchronously through onTextChanged.
        editText.setText("A long line of text that cannot fit in one line at the size the layout gives");
        assertTrue(editText.getTextSize() < size);
        editText.setText("A");
        // One letter fits at the size the layout gives, so the size returns to the start within
        // 0.01 px.
        assertEquals(size, editText.getTextSize(), 0.01f);
    }

    @Test
    public void promoStripHiddenWithoutCachedData() {
        start(null);
        // With no cached JSON, the whole promo container is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void promoStripListsValidEntriesAndToggles() {
        start(PROMO);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_container).getVisibility());
        RecyclerView list = home.findViewById(R.id.custom_ad_view);
        // The two valid entries sit in a horizontal grid with one span, which makes a single row.
        // Each btn_apps tap flips the list's visibility.
        assertEquals(2, list.getAdapter().getItemCount());
        GridLayoutManager layout = (GridLayoutManager) list.getLayoutManager();
        assertEquals(1, layout.getSpanCount());
        assertEquals(GridLayoutManager.HORIZONTAL, layout.getOrientation());
        tap(R.id.btn_apps);
        assertEquals(View.GONE, list.getVisibility());
        tap(R.id.btn_apps);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void promoItemOpensWebLinkOrMarket() {
        start(PROMO);
        RecyclerView list = home.findViewById(R.id.custom_ad_view);
        list.getChildAt(0).performClick();
        // getNextStartedActivity pops started intents in order, so each click is checked against
        // its own intent.
        assertEquals("https://example.com/app", shadowOf(home).getNextStartedActivity().getDataString());
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.app", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void saveWritesJpegAndOpensShareScreen() throws Exception {
        start(null);
        tap(R.id.btn_save);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        String path = intent.getStringExtra(ShareActivity.STATICSTRING);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Decoding with inJustDecodeBounds reads only the header, enough to prove the saved file
        // is a JPEG without loading its pixels.
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
        assertEquals("image/jpeg", options.outMimeType);
        // The URI must use the authority package name + ".fileprovider" and the path name frames.
        // The provider's paths config must therefore map the files directory, where Save writes,
        // under frames.
        assertEquals("content://com.bramerel.frame.fileprovider/frames/" + new File(path).getName(),
                intent.getStringExtra(ShareActivity.STATICURI));
    }
}
