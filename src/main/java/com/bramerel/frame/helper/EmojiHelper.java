/*
 * Builds the emoji picker on the home screen: a row of two category tiles and a seven-column grid
 * showing the selected category's emojis. Tiles and grid share currentDrawable, which starts at
 * the first category. Tapping a tile swaps in another array and refreshes the grid, and tapping a
 * grid cell passes the drawable at that position to homeActivity.addView with a null bitmap. Field
 * initializers run before the constructor body, so the arrays are ready when the tiles read them.
 */
package com.bramerel.frame.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerel.frame.R;
import com.bramerel.frame.activities.HomeActivity;
import com.bramerel.frame.views.SquareFrameLayout;
import com.squareup.picasso.Picasso;

public class EmojiHelper {
    private HomeActivity homeActivity;
    private EmojiAdapter emojiAdapter;
    private RecyclerView emojies;


    public EmojiHelper(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;

        LinearLayout emoji_parent = homeActivity.findViewById(R.id.emoji_parent);
        // One tile per category. Its tag holds the index as a string, and the click handler parses
        // it back to pick a row of allDrawablesArray, so tag "1" selects drawables2.
        for (int i = 0; i < 2; i++) {
            final SquareFrameLayout squareLayout = new SquareFrameLayout(this.homeActivity);
            // These sizes are in pixels, not dp.
            squareLayout.setLayoutParams(new FrameLayout.LayoutParams(200, 200));
            squareLayout.setTag(i + "");
            squareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emojiAdapter.changeDrawable(allDrawablesArray[Integer.parseInt(v.getTag().toString())]);
                }
            });
            // Each tile shows the first emoji of its category.
            squareLayout.setBackgroundResource(allDrawablesArray[i][0]);
            emoji_parent.addView(squareLayout);
        }

        emojies = homeActivity.findViewById(R.id.emojies);
        emojies.setLayoutManager(new GridLayoutManager(homeActivity, 7, GridLayoutManager.VERTICAL, false));
        emojiAdapter = new EmojiAdapter();
        emojies.setAdapter(emojiAdapter);
    }

    private final Integer[] drawables1 = new Integer[]{R.drawable.emoji_a1, R.drawable.emoji_a2, R.drawable.emoji_a3};
    private final Integer[] drawables2 = new Integer[]{R.drawable.emoji_b1, R.drawable.emoji_b2, R.drawable.emoji_b3};
    public Integer[][] allDrawablesArray = new Integer[][]{drawables1, drawables2};
    /**
     * Read by getItemCount, by binding and by cell clicks; changeDrawable replaces it and also
     * triggers the refresh.
     */
    private Integer[] currentDrawable = drawables1;

    protected class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the current array at tap time, which matches the shown cell because
            // changeDrawable rebinds the grid.
            homeActivity.addView(currentDrawable[getAdapterPosition()], null);
        }
    }

    private class EmojiAdapter extends RecyclerView.Adapter<MyViewHolder> {

        /**
         * notifyDataSetChanged rebinds every cell against the new array; any exception is logged
         * at ASSERT level rather than thrown.
         */
        private void changeDrawable(Integer[] drawables) {
            currentDrawable = drawables;
            try {
                notifyDataSetChanged();
            }catch (Exception e){
                Log.println(Log.ASSERT,"err",""+e);
            }

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Picasso.with(homeActivity).load(currentDrawable[position]).fit()
                    .centerCrop()
                    .into(holder.image);
        }

        @Override
        public int getItemCount() {
            return currentDrawable.length;
        }
    }
}
