package com.bramerel.frame.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.frame.R;
import com.bramerel.frame.helper.AdHelper;
import com.bramerel.frame.helper.EmojiHelper;
import com.bramerel.frame.helper.TextHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The launcher. Stickers from the emoji and text editors go onto the picture, and Save hands the
 * picture as a JPEG to ShareActivity.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private FrameLayout picture;
    private View emojiPanel;
    private View textPanel;
    private AdHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        picture = findViewById(R.id.picture);
        emojiPanel = findViewById(R.id.emoji_panel);
        textPanel = findViewById(R.id.text_panel);

        new EmojiHelper(this);
        new TextHelper(this);
        adHelper = new AdHelper(this, findViewById(R.id.ad_container));
        findViewById(R.id.btn_apps).setOnClickListener(adHelper);

        findViewById(R.id.btn_emoji).setOnClickListener(this);
        findViewById(R.id.btn_text).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.onResume();
    }

    @Override
    protected void onPause() {
        adHelper.onPause();
        super.onPause();
    }

    /**
     * Puts a sticker in the middle of the picture: the bitmap when there is one, else the drawable.
     * Adding closes the open editor.
     */
    public void addView(int drawableId, Bitmap bitmap) {
        ImageView sticker = new ImageView(this);
        if (bitmap != null) {
            sticker.setImageBitmap(bitmap);
        } else {
            sticker.setImageResource(drawableId);
        }
        picture.addView(sticker, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showEditor(null);
    }

    @Override
    public void onBackPressed() {
        if (emojiPanel.getVisibility() == View.VISIBLE || textPanel.getVisibility() == View.VISIBLE) {
            showEditor(null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the given editor panel and hides the other. null closes both.
     */
    private void showEditor(View panel) {
        emojiPanel.setVisibility(panel == emojiPanel ? View.VISIBLE : View.GONE);
        textPanel.setVisibility(panel == textPanel ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_emoji) {
            showEditor(emojiPanel);
        } else if (id == R.id.btn_text) {
            showEditor(textPanel);
        } else if (id == R.id.btn_save) {
            save();
        }
    }

    /**
     * Draws the picture into a JPEG in the app's files and opens ShareActivity with its path and a
     * content URI that the receiving app may read.
     */
    private void save() {
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        File file = new File(getFilesDir(), "frame_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra(ShareActivity.STATICSTRING, file.getAbsolutePath());
        intent.putExtra(ShareActivity.STATICURI, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file).toString());
        startActivity(intent);
    }
}
