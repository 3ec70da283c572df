/*
 * Shows a three-column grid of local media supplied by LocalResourceLoader, optionally led by a
 * camera cell, and returns the picks through setResult. The Options reach the activity through the
 * static pendingOptions set in start; onCreate copies the preselected items, builds the
 * ImageLoader, and then either opens the camera (cameraOnly) or builds the grid. Taps go through
 * onItemClick, which keeps selected, the badges and the done button in step. finishWith crops each
 * pick if asked and finishes with RESULT_OK. The camera's target file path is kept in the saved
 * state so a recreated activity can still read it.
 */
package com.dralavo.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralavo.imageselector.filter.SelectableFilter;
import com.dralavo.imageselector.loader.LocalResource;
import com.dralavo.imageselector.loader.LocalResourceFolder;
import com.dralavo.imageselector.loader.LocalResourceLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yy.bivideowallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The selector screen: a grid of the local pictures and/or videos (newest first), with a camera
 * cell when asked for. Tapping an item picks it (a single pick returns at once) or unpicks it;
 * the done button returns the picks. Items the selectable filters refuse are dimmed and cannot be
 * picked. A picked picture is cropped to the asked aspect ratio before it is returned.
 */
public class ResourceSelectorActivity extends FragmentActivity {

    /**
     * Marks the camera app's result so onActivityResult can tell it apart from any other result.
     */
    private static final int REQUEST_CAMERA = 0x5e1;
    private static final String KEY_CAMERA_FILE = "rs_camera_file";

    /**
     * The request being shown; filters and the loader class are objects, so they are handed over
     * here rather than in the intent.
     */
    private static ResourceSelectorAPI.Options pendingOptions;

    /**
     * items is the grid content taken from the all-items folder; selected holds the picks in tap
     * order, and each pick's index plus one is the number shown on its badge.
     */
    private ResourceSelectorAPI.Options options;
    private final ArrayList<LocalResource> items = new ArrayList<>();
    private final ArrayList<LocalResource> selected = new ArrayList<>();
    private ImageLoader imageLoader;
    private GridAdapter adapter;
    private TextView doneView;
    private File cameraFile;

    static void start(Activity activity, ResourceSelectorAPI.Options options) {
        pendingOptions = options;
        // The result goes back to the calling activity under options.requestCode.
        activity.startActivityForResult(new Intent(activity, ResourceSelectorActivity.class), options.requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When pendingOptions is null, for example after the process restarted and static fields
        // were reset, the default Options are used.
        options = pendingOptions != null ? pendingOptions : new ResourceSelectorAPI.Options();
        // The camera file path is restored here so that a picture taken while the activity was
        // being recreated can still be read in onActivityResult.
        String savedCameraPath = savedInstanceState != null ? savedInstanceState.getString(KEY_CAMERA_FILE) : null;
        if (savedCameraPath != null) {
            cameraFile = new File(savedCameraPath);
        }
        selected.addAll(options.selected);
        imageLoader = createImageLoader(options.imageLoader);
        if (options.cameraOnly) {
            // Camera-only mode sets no layout. The camera opens only on first creation, because
            // after recreation the camera request is already out; with no camera app the activity
            // finishes without a result.
            if (savedInstanceState == null && !openCamera()) {
                finish();
            }
            return;
        }
        setContentView(R.layout.imageselector_activity);
        findViewById(R.id.rs_back).setOnClickListener(v -> finish());
        doneView = findViewById(R.id.rs_done);
        // The done button returns the current picks; finishWith ignores an empty list, and
        // updateDone keeps the button disabled in that case.
        doneView.setOnClickListener(v -> finishWith(selected));
        TextView titleView = findViewById(R.id.rs_title);
        titleView.setText(options.type == LocalResource.TYPE_VIDEO ? R.string.rs_title_video
                : options.type == LocalResource.TYPE_IMAGE ? R.string.rs_title_image : R.string.rs_title_all);
        RecyclerView grid = findViewById(R.id.rs_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        // Runs before any item loads, so the counter already counts preselected picks and the done
        // button is enabled if there are any.
        updateDone();
        new LocalResourceLoader(this, LoaderManager.getInstance(this), options.type, options.displayFilters)
                .setLocalResourceLoadListener(this::onLoaded);
    }

    private void onLoaded(ArrayList<LocalResourceFolder> folders) {
        items.clear();
        for (LocalResourceFolder folder : folders) {
            // Only the all-items folder is used, so other folders are ignored; items is cleared
            // first so that a repeated load does not duplicate entries.
            if (LocalResourceFolder.ALL_PATH.equals(folder.getPath())) {
                items.addAll(folder.getResourceList());
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view shows only when there are no items and no camera cell, because the camera
        // cell alone still gives the user something to tap.
        findViewById(R.id.rs_empty).setVisibility(items.isEmpty() && !options.showCamera ? View.VISIBLE : View.GONE);
    }

    private static ImageLoader createImageLoader(Class<? extends ImageLoader> cls) {
        if (cls != null) {
            try {
                // newInstance needs an accessible no-argument constructor; any failure falls
                // through to the fallback below.
                return cls.newInstance();
            } catch (InstantiationException | IllegalAccessException | RuntimeException e) {
                // fall back to the view's own loading
            }
        }
        // The fallback sets the file uri directly on the SimpleDraweeView.
        return (context, uri, view) -> view.setImageURI(Uri.parse(uri));
    }

    /**
     * Every non-null filter must accept the item; a null array or null entries accept everything.
     * A refused item is dimmed and gets no click listener.
     */
    private boolean isEnabled(LocalResource resource) {
        if (options.selectableFilters != null) {
            for (SelectableFilter filter : options.selectableFilters) {
                if (filter != null && !filter.isEnable(resource)) {
                    return false;
                }
            }
        }
        return true;
    }

    private void onItemClick(LocalResource resource) {
        // Tapping a picked item always unpicks it without asking the filters; contains and remove
        // depend on LocalResource equality.
        if (selected.contains(resource)) {
            selected.remove(resource);
        } else {
            if (options.selectableFilters != null) {
                for (SelectableFilter filter : options.selectableFilters) {
                    // The filters see the current picks and the activity, and any one of them can
                    // veto the new pick.
                    if (filter != null && !filter.selectable(this, selected, resource)) {
                        return;
                    }
                }
            }
            // With one pick allowed, the tapped item returns at once on its own; preselected items
            // are not included in the result.
            if (options.maxCount <= 1) {
                ArrayList<LocalResource> single = new ArrayList<>();
                single.add(resource);
                finishWith(single);
                return;
            }
            // For example, with maxCount 3 and three items picked, a fourth tap only shows the
            // limit toast.
            if (selected.size() >= options.maxCount) {
                Toast.makeText(this, getString(R.string.rs_select_max_count, options.maxCount), Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(resource);
        }
        // The whole grid is refreshed because a removal renumbers the other badges: removing pick
        // 1 turns picks 2 and 3 into 1 and 2.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText(getString(R.string.rs_done_count, selected.size(), options.maxCount));
        doneView.setEnabled(!selected.isEmpty());
    }

    private void finishWith(ArrayList<LocalResource> picks) {
        // An empty list does nothing and the screen stays open.
        if (picks.isEmpty()) {
            return;
        }
        ArrayList<LocalResource> result = new ArrayList<>();
        for (LocalResource pick : picks) {
            // Cropping decodes and writes files here on the main thread, since this is reached
            // from click listeners and onActivityResult.
            result.add(cropIfAsked(pick));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(ResourceSelectorAPI.EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A picture becomes its centre part of the asked aspect ratio, saved as a new JPEG; anything
     * else, or a picture that cannot be read or written, is returned as it is.
     */
    private LocalResource cropIfAsked(LocalResource pick) {
        // A crop needs needCrop, both aspect values above 0 and a picture; with the default aspect
        // of 0 nothing is cropped, even though needCrop defaults to true.
        if (!options.needCrop || options.aspectX <= 0 || options.aspectY <= 0
                || pick.type != LocalResource.TYPE_IMAGE) {
            return pick;
        }
        Bitmap source = BitmapFactory.decodeFile(pick.path);
        if (source == null) {
            return pick;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        // For example, 4000x3000 at 1:1 gives cropHeight 4000, which exceeds 3000, so the crop is
        // 3000x3000 at offset (500, 0). 3000x4000 at 16:9 gives 3000x1687 at offset (0, 1156);
        // integer division rounds down.
        int cropHeight = width * options.aspectY / options.aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * options.aspectX / options.aspectY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        // Each crop gets its own cache file named by the current milliseconds.
        File out = new File(getCacheDir(), "rs_crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, fos);
        } catch (IOException e) {
            return pick;
        }
        // Only path, type, mime type, size and date are filled in; any other LocalResource field
        // keeps its default.
        LocalResource result = new LocalResource();
        result.path = out.getAbsolutePath();
        result.type = LocalResource.TYPE_IMAGE;
        result.mimeType = "image/jpeg";
        result.size = out.length();
        // lastModified is in milliseconds and is stored in seconds, the same as for camera files.
        result.dateModified = out.lastModified() / 1000;
        return result;
    }

    /**
     * Starts the camera app to take a picture (a video for type 2) into the app's cache; false
     * when no camera app is there.
     */
    private boolean openCamera() {
        boolean video = options.type == LocalResource.TYPE_VIDEO;
        File dir = new File(getCacheDir(), "rs_camera");
        dir.mkdirs();
        // The name is the current milliseconds, with mp4 for video requests and jpg otherwise.
        cameraFile = new File(dir, String.format(Locale.US, "%d.%s", System.currentTimeMillis(), video ? "mp4" : "jpg"));
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths; that case is handled the same as a missing camera app.
            // The grant flags let the camera app write to the uri.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".TTFileProvider", cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
            return true;
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            Toast.makeText(this, R.string.rs_no_camera, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is saved so that a recreated activity can still find the file the camera wrote.
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // The file must be non-empty: a camera app that reports OK but wrote nothing is treated as
        // a cancel.
        if (resultCode == RESULT_OK && cameraFile != null && cameraFile.length() > 0) {
            LocalResource taken = new LocalResource();
            taken.path = cameraFile.getAbsolutePath();
            // Only type 2 records a video; type 3 (both) takes a picture, and finishWith may crop
            // it.
            taken.type = options.type == LocalResource.TYPE_VIDEO ? LocalResource.TYPE_VIDEO : LocalResource.TYPE_IMAGE;
            taken.size = cameraFile.length();
            taken.dateModified = cameraFile.lastModified() / 1000;
            ArrayList<LocalResource> picks = new ArrayList<>();
            picks.add(taken);
            finishWith(picks);
        } else if (options.cameraOnly) {
            finish();
        }
    }

    private final class GridAdapter extends RecyclerView.Adapter<GridHolder> {

        /**
         * When shown, the camera cell takes position 0 and shifts every item down by one.
         */
        private int cameraCells() {
            return options.showCamera ? 1 : 0;
        }

        @NonNull
        @Override
        public GridHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageselector_grid_item, parent, false);
            return new GridHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GridHolder holder, int position) {
            if (position < cameraCells()) {
                // Holders are reused, so the camera cell resets the image, label, badge and alpha
                // that an item cell may have left behind.
                holder.image.setImageURI((Uri) null);
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(R.string.rs_camera);
                holder.check.setVisibility(View.GONE);
                holder.itemView.setAlpha(1f);
                holder.itemView.setOnClickListener(v -> openCamera());
                return;
            }
            // Subtracting the camera cell turns a grid position into an index in items.
            final LocalResource resource = items.get(position - cameraCells());
            imageLoader.displayImage(ResourceSelectorActivity.this, Uri.fromFile(new File(resource.path)).toString(), holder.image);
            if (resource.type == LocalResource.TYPE_VIDEO) {
                // Durations are shown as m:ss, so 125000 ms becomes 125 s, shown as 2:05; minutes
                // never roll into hours, so 3700 s shows as 61:40.
                long seconds = resource.durationMs / 1000;
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            } else {
                holder.label.setVisibility(View.GONE);
            }
            int index = selected.indexOf(resource);
            // The numbered badge appears only when more than one pick is allowed.
            holder.check.setVisibility(options.maxCount > 1 ? View.VISIBLE : View.GONE);
            holder.check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            holder.check.setSelected(index >= 0);
            boolean enabled = isEnabled(resource);
            holder.itemView.setAlpha(enabled ? 1f : 0.4f);
            // Refused items get a null listener, so a reused holder does not keep the previous
            // item's click handler.
            holder.itemView.setOnClickListener(enabled ? v -> onItemClick(resource) : null);
        }

        @Override
        public int getItemCount() {
            // The count includes the camera cell when it is shown.
            return cameraCells() + items.size();
        }
    }

    private static final class GridHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView image;
        final TextView label;
        final TextView check;

        GridHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.rs_item_image);
            label = itemView.findViewById(R.id.rs_item_label);
            check = itemView.findViewById(R.id.rs_item_check);
        }
    }
}
