/*
 * A compound option row. It inflates a layout with a label and hint, an optional second label and
 * hint, an add button and a horizontal strip of items, then styles them from XML attributes. Color
 * resources for a "normal" state and a "value set" state are read once at inflation and swapped by
 * setLabelColor and setLabel2Color. As an UploadItemInterface it takes upload callbacks: new items
 * are appended to the strip, finished uploads update the ImageUploaderView whose tag matches,
 * deletions remove by key, and the visibility of the strip is refreshed after each change.
 * getLocalUrls and getPhotoUrls split the items' tags into local .jpg paths and http URLs.
 */
package com.selvelin.controlplagas.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvelin.controlplagas.R;
import com.selvelin.controlplagas.data.models.Image;
import com.selvelin.controlplagas.utils.camera.UploadItemInterface;

import java.util.HashMap;
import java.util.Map;

public class ButtonOptionView extends RelativeLayout implements UploadItemInterface  {

    /**
     * These hold color resource ids, not color ints, and are converted on every use. Attributes
     * override them; without attributes they keep the same defaults.
     */
    private int normal_label_color = R.color.black_50;
    private int normal_hint_color = R.color.black_80;

    private int normal_label2_color = R.color.black_12;
    private int normal_hint2_color = R.color.black_12;

    /**
     * Colors applied when setLabelColor or setLabel2Color is called with normal set to false.
     */
    private int setval_label_color = R.color.black_50;
    private int setval_hint_color = R.color.black_80;
    private int setval_label2_color = R.color.black_50;
    private int setval_hint2_color = R.color.black_80;

    /**
     * Selectors for setLabelColor(int, boolean). Any value other than LABEL, not just LABEL2,
     * targets the second label and hint.
     */
    public static final int LABEL = 51;
    public static final int LABEL2 = 52;

    public ButtonOptionView(Context context) {
        super(context);
        init(null);
    }

    public ButtonOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ButtonOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ButtonOptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Inflates with attachToRoot true, so the children become children of this view and are found
     * later through findViewById. Without attributes, only the layout is inflated; the texts,
     * colors and add-button visibility stay as the layout defines them.
     */
    public void init(AttributeSet attrs) {
        final View v = LayoutInflater.from(getContext()).inflate(R.layout.button_option_view, this, true);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.View, 0, 0);

            // Each missing attribute falls back to a default resource. The second pair defaults to
            // black_12 in the normal state and to the first pair's shades once a value is set.
            normal_label_color = array.getResourceId(R.styleable.View_normal_label_color, R.color.black_50);
            normal_hint_color = array.getResourceId(R.styleable.View_normal_hint_color, R.color.black_80);

            normal_label2_color = array.getResourceId(R.styleable.View_normal_label2_color, R.color.black_12);
            normal_hint2_color = array.getResourceId(R.styleable.View_normal_hint2_color, R.color.black_12);

            setval_label_color = array.getResourceId(R.styleable.View_setval_label_color, R.color.black_50);
            setval_hint_color = array.getResourceId(R.styleable.View_setval_hint_color, R.color.black_80);
            setval_label2_color = array.getResourceId(R.styleable.View_setval_label2_color, R.color.black_50);
            setval_hint2_color = array.getResourceId(R.styleable.View_setval_hint2_color, R.color.black_80);

            TextView tvLabel = ((TextView) v.findViewById(R.id.tvLabel));
            // Label and hint are string resource ids; a missing attribute shows title_default.
            tvLabel.setText(array.getResourceId(R.styleable.View_label, R.string.title_default));
            tvLabel.setTextColor(ContextCompat.getColor(getContext(), normal_label_color));

            TextView tvTitle = ((TextView) v.findViewById(R.id.tvTitle));
            tvTitle.setText(array.getResourceId(R.styleable.View_hint, R.string.title_default));
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), normal_hint_color));

            // The add button stays hidden unless add_button is true.
            v.findViewById(R.id.btnAddButton).setVisibility(array.getBoolean(R.styleable.View_add_button, false) ? VISIBLE : GONE);

            TextView tvLabel2 = ((TextView) v.findViewById(R.id.tvLabel2));
            TextView tvTitle2 = ((TextView) v.findViewById(R.id.tvTitle2));

            tvLabel2.setTextColor(ContextCompat.getColor(getContext(), normal_label2_color));
            tvTitle2.setTextColor(ContextCompat.getColor(getContext(), normal_hint2_color));




            // The second pair is hidden unless show_second_label is true, and its texts are still
            // set below even when it is hidden.
            if (!array.getBoolean(R.styleable.View_show_second_label, false)) {
                tvLabel2.setVisibility(View.GONE);
                tvTitle2.setVisibility(View.GONE);
            }

            tvLabel2.setText(array.getResourceId(R.styleable.View_label2, R.string.title_default));
            tvTitle2.setText(array.getResourceId(R.styleable.View_hint2, R.string.title_default));

            // recycle the TypedArray
            array.recycle();
        }
    }

    /**
     * For example, setLabelColor(LABEL, false) switches tvLabel and tvTitle to their setval
     * colors, and setLabelColor(LABEL2, true) restores the second pair's normal colors.
     */
    public void setLabelColor(int type , boolean normal){
        if (type == LABEL){
            setLabelColor(normal);
        }else {
            setLabel2Color(normal);
        }
    }

    public void setLabelColor(boolean normal){
        // The text views are looked up on every call rather than cached.
        TextView tvLabel = ((TextView) findViewById(R.id.tvLabel));
        TextView tvTitle = ((TextView) findViewById(R.id.tvTitle));

        if (normal) {
            tvLabel.setTextColor(ContextCompat.getColor(getContext(), normal_label_color));
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), normal_hint_color));
        } else {
            tvLabel.setTextColor(ContextCompat.getColor(getContext(), setval_label_color));
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), setval_hint_color));
        }
    }

    public void setLabel2Color(boolean normal){
        TextView tvLabel2 = ((TextView) findViewById(R.id.tvLabel2));
        TextView tvTitle2 = ((TextView) findViewById(R.id.tvTitle2));

        if (normal) {
            tvLabel2.setTextColor(ContextCompat.getColor(getContext(), normal_label2_color));
            tvTitle2.setTextColor(ContextCompat.getColor(getContext(), normal_hint2_color));
        } else {
            tvLabel2.setTextColor(ContextCompat.getColor(getContext(), setval_label2_color));
            tvTitle2.setTextColor(ContextCompat.getColor(getContext(), setval_hint2_color));
        }
    }

    public RelativeLayout getContent() {
        return (RelativeLayout)findViewById(R.id.boContent);
    }

    public View getAddButton() {
        return findViewById(R.id.btnAddButton);
    }

    public TextView getTextHint() {
        return (TextView)findViewById(R.id.tvTitle);
    }

    private View getSepSepView() {
        return findViewById(R.id.sepsep);
    }

    public TextView getTextLabel() {
        return (TextView)findViewById(R.id.tvLabel);
    }

    public TextView getTextHint2() {
        return (TextView)findViewById(R.id.tvTitle2);
    }

    public TextView getTextLabel2() {
        return (TextView)findViewById(R.id.tvLabel2);
    }

    private HorizontalLayoutView getHLVItems() {
        return (HorizontalLayoutView)findViewById(R.id.hlvItems);
    }

    /**
     * Appending any child, not only an ImageUploaderView, makes the strip visible through
     * checkHorizontalViews.
     */
    public void addImage(RelativeLayout rl) {
        getHLVItems().getHorizontalContent().addView(rl);
        checkHorizontalViews();
    }

    public void clearItems() {
        getHLVItems().getHorizontalContent().removeAllViews();
        checkHorizontalViews();
    }

    /**
     * Gives the key and URL to the first ImageUploaderView whose tag equals id; other children are
     * passed over, and the type argument is not used.
     */
    public void uploadedImage(String fbkey, String url, int type, String id) {
        for (int i = 0; i < getHLVItems().getHorizontalContent().getChildCount(); i++) {
            View rl = getHLVItems().getHorizontalContent().getChildAt(i);
            if (rl instanceof ImageUploaderView && rl.getTag().equals(id)) {
                ((ImageUploaderView)rl).setUrl(fbkey, url);
                Log.d("AskActivity", "IMAGE UPLOADED");
                break;
            }
        }
    }

    /**
     * An ImageUploaderView matches by getFBKey and any other child matches by its tag. Only the
     * first match is removed, and visibility is refreshed afterwards.
     */
    public void deletedImage(String fbkey) {
        for (int i = 0; i < getHLVItems().getHorizontalContent().getChildCount(); i++) {
            View v = getHLVItems().getHorizontalContent().getChildAt(i);
            if (v instanceof ImageUploaderView) {
                ImageUploaderView rl = ((ImageUploaderView) v);
                if (rl.getFBKey().equals(fbkey)) {
                    getHLVItems().getHorizontalContent().removeView(rl);
                    break;
                }
            } else {
                if (v.getTag().equals(fbkey)) {
                    getHLVItems().getHorizontalContent().removeView(v);
                    break;
                }
            }
        }

        checkHorizontalViews();
    }

    /**
     * The strip is visible only while it has children; the hint and the sepsep separator show
     * only while it has none.
     */
    private void checkHorizontalViews() {
        if (getHLVItems().getHorizontalContent().getChildCount() == 0) {
            getHLVItems().setVisibility(View.GONE);
            getTextHint().setVisibility(View.VISIBLE);
            getSepSepView().setVisibility(View.VISIBLE);
        } else {
            getHLVItems().setVisibility(View.VISIBLE);
            getTextHint().setVisibility(View.GONE);
            getSepSepView().setVisibility(View.GONE);
        }
    }

    /**
     * Returns true as soon as any ImageUploaderView has its progress bar visible. Other children
     * are only logged by tag.
     */
    public boolean isUploadingImages() {

        for (int i = 0; i < getHLVItems().getHorizontalContent().getChildCount(); i++) {
            View v =getHLVItems().getHorizontalContent().getChildAt(i);
            if (v instanceof ImageUploaderView) {

                ImageUploaderView rl = ((ImageUploaderView) v);
                if (rl.getProgressBar().getVisibility() == VISIBLE) {
                    return true;
                }
            } else {
                Log.v("%@", v.getTag().toString());
            }

        }
        return false;
    }

    /**
     * Collects items whose tag does not start with "http" and ends in ".jpg". For example, a tag
     * of "/sdcard/a.jpg" is kept, but an http tag or "/sdcard/a.png" is not. Entries are keyed by
     * FB key, so items sharing a key keep only the last one. An empty result is returned as null,
     * not as an empty map.
     */
    public Map<String, Image> getLocalUrls() {
        Map<String, Image> local = new HashMap<>();
        for (int i = 0; i < getHLVItems().getHorizontalContent().getChildCount(); i++) {
            View v = getHLVItems().getHorizontalContent().getChildAt(i);
            if (v instanceof ImageUploaderView) {
                ImageUploaderView rl = ((ImageUploaderView)v);
                if (rl.getProgressBar().getVisibility() == VISIBLE) {
                    Log.v("%@", v.getTag().toString());
                }
                // String.valueOf turns a null tag into "null", which matches neither this filter
                // nor the one in getPhotoUrls.
                String url = String.valueOf(rl.getTag());
                if (!url.startsWith("http") && url.endsWith(".jpg")) {
                    local.put(rl.getFBKey(), new Image(rl.getFBKey(), url));
                }
            } else {
                Log.v("%@", v.getTag().toString());
            }

        }
        if (local.size() == 0) {
            local = null;
        }
        return local;
    }

    /**
     * The remote counterpart of getLocalUrls. Any tag starting with "http" qualifies whatever its
     * extension, and an empty result is also returned as null.
     */
    public Map<String, Image> getPhotoUrls() {
        Map<String, Image> photo = new HashMap<>();
        for (int i = 0; i < getHLVItems().getHorizontalContent().getChildCount(); i++) {
            View v = getHLVItems().getHorizontalContent().getChildAt(i);
            if (v instanceof ImageUploaderView) {
                ImageUploaderView rl = ((ImageUploaderView)v);
                if (rl.getProgressBar().getVisibility() == VISIBLE) {
                    Log.v("%@", v.getTag().toString());
                }
                String url = String.valueOf(rl.getTag());
                if (url.startsWith("http")) {
                    photo.put(rl.getFBKey(), new Image(rl.getFBKey(), url));
                }
            } else {
                Log.v("%@", v.getTag().toString());
            }

        }
        if (photo.size() == 0) {
            photo = null;
        }
        return photo;
    }

    /**
     * The upload callbacks hand off to this view's own methods. Progress and error events are
     * ignored, and the type arguments are never used.
     */
    @Override
    public void onShowableItem(RelativeLayout rl, int type) {
        addImage(rl);
    }

    @Override
    public void onUploadedItem(String fbkey, String url, int type, String id) {
        uploadedImage(fbkey, url, type, id);
    }

    @Override
    public void onProgressChanged(int progress, String fbKey, int type) {

    }

    @Override
    public void onErrorItem(String fbKey, String url, int type) {

    }

    @Override
    public void onDeletedItem(String fbkey) {
        deletedImage(fbkey);
    }

}
