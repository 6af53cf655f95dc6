/*
 * Drives the text-entry panel of the home screen: a four-column list of fonts from the assets
 * fonts folder, a colour button and an OK button. Font cells and the colour dialog update the
 * shared fields selectedFont and color, then call updateFontBox to restyle the edit text. On OK,
 * typed text is captured as a bitmap and handed to homeActivity.addView; blank text goes back
 * instead. The adapter is created before updateFontBox first runs, because the adapter's
 * constructor fills the fonts array.
 */
package com.bramerel.frame.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hope.colorpickerdialog.ColorPickerDialog;
import com.bramerel.frame.R;
import com.bramerel.frame.activities.HomeActivity;
import com.bramerel.frame.utills.BitmapTrimUtills;
import com.bramerel.frame.views.AutoResizeEditText;

public class TextHelper {
    private HomeActivity homeActivity;
    private RecyclerView fontsList;
    private AutoResizeEditText editText;

    public TextHelper(final HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
        fontsList = homeActivity.findViewById(R.id.fonts);
        editText = homeActivity.findViewById(R.id.edit_text);
        fontsList.setLayoutManager(new GridLayoutManager(homeActivity, 4, GridLayoutManager.VERTICAL, false));
        fontsList.setAdapter(new TextAdapter());

        homeActivity.findViewById(R.id.img_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorDialogBox();
            }
        });
        homeActivity.findViewById(R.id.img_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawing cache is enabled around the capture and disabled afterwards,
                // whichever branch runs.
                editText.setDrawingCacheEnabled(true);
                if (!editText.getText().toString().trim().isEmpty()) {
                    // Focus and cursor are removed first so the caret is not drawn into the
                    // captured image.
                    editText.clearFocus();
                    editText.setCursorVisible(false);
                    Bitmap bitmap = BitmapTrimUtills.getInstances().CropBitmapTransparency(Bitmap.createBitmap(editText.getDrawingCache()));
                    // The text goes in as a bitmap with -1 as the drawable argument, whereas
                    // EmojiHelper passes a drawable and null.
                    homeActivity.addView(-1, bitmap);

                } else {
                    // Text that is empty after trimming, such as only spaces, adds nothing and
                    // just goes back.
                    homeActivity.onBackPressed();
                }


                editText.setDrawingCacheEnabled(false);
            }
        });
        updateFontBox();
    }

    /**
     * Starting text colour, replaced by whatever the colour dialog returns.
     */
    private int color = Color.parseColor("#e75959");
    /**
     * Index into fonts; stays 0 until a font cell is tapped.
     */
    private int selectedFont = 0;
    /**
     * Empty until TextAdapter's constructor lists the assets folder. If that listing fails, it
     * stays empty: the list shows no cells, and the index lookup in updateFontBox throws and is
     * ignored.
     */
    private String[] fonts = new String[]{};

    /**
     * The color is set before the typeface is loaded. If the font load throws, the typeface keeps
     * its previous value and the new color still applies.
     */
    private void updateFontBox() {
        editText.setTextColor(color);
        try {
            Typeface tf = Typeface.createFromAsset(homeActivity.getAssets(), "fonts/" + this.fonts[selectedFont]);
            editText.setTypeface(tf);
        } catch (Exception e) {

        }
    }

    private void openColorDialogBox() {
        // The dialog opens preset to the current colour.
        new ColorPickerDialog(homeActivity, color,
                new ColorPickerDialog.OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int selectedColor) {
                        color = selectedColor;
                        updateFontBox();
                    }
                }).show();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView fontsName;

        public MyViewHolder(View itemView) {
            super(itemView);
            fontsName = itemView.findViewById(R.id.fonts_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tapped position indexes fonts directly, since cells are bound in array order.
            selectedFont = getAdapterPosition();
            updateFontBox();
        }
    }

    private class TextAdapter extends RecyclerView.Adapter<MyViewHolder> {
        public TextAdapter(){
            try {
                fonts = fontsFromAsset(homeActivity);
            }catch (Exception e){}
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            try {
                // Every cell shows the same sample word, so only the typeface tells the fonts
                // apart.
                holder.fontsName.setText("Bike");
                Typeface tf = Typeface.createFromAsset(homeActivity.getAssets(), "fonts/" + fonts[position]);
                holder.fontsName.setTypeface(tf);

            } catch (Exception e) {

            }

        }

        @Override
        public int getItemCount() {
            return fonts.length;
        }
    }

    /**
     * Lists the file names in the assets fonts folder, which callers prefix with fonts/ to load a
     * typeface. An IOException from the asset manager propagates to the caller.
     */
    public static String[] fontsFromAsset(Context context) throws Exception {
        return context.getAssets().list("fonts");
    }
}
