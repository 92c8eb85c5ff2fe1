/*
 * A focusable popup that shows one image loaded from a URL and dims the given window while shown.
 * showAtLocation sets the window alpha to 0.5, and the dismiss listener sets it back to 1, however
 * the popup closes. Tapping the image calls the callback, then dismisses.
 */
package com.syratra.taoquanb.myview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.syratra.taoquanb.R;
import com.syratra.taoquanb.imageloader.GlideImageLoader;

/**
 * 文件介绍 :图片弹窗;显示时背后窗口变暗,点击图片回调doClickItem并关闭,点击外部关闭
 */
public class ImagePopupWindow extends PopupWindow {

    public interface DoActionInterface {
        void doClickItem();
    }

    private DoActionInterface doActionInterface;
    /**
     * The window whose alpha is changed; the caller passes it in rather than it being taken from
     * the activity.
     */
    private final Window window;

    public ImagePopupWindow(Activity activity, Window window, String imageUrl) {
        // The final true makes the popup focusable, so it takes key input while shown.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_image, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.window = window;
        ImageView ivImage = (ImageView) getContentView().findViewById(R.id.iv_image);
        GlideImageLoader.getInstance().displayImage(activity, imageUrl, ivImage, true, 0);
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (doActionInterface != null) {
                    doActionInterface.doClickItem();
                }
                // Dismissing after the callback means the callback runs while the popup is still
                // showing.
                dismiss();
            }
        });
        setOutsideTouchable(true);
        // PopupWindow needs a background to close on an outside touch or the back key; a
        // transparent one leaves the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dim(1f);
            }
        });
    }

    public void setDoActionInterface(DoActionInterface doActionInterface) {
        this.doActionInterface = doActionInterface;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        dim(0.5f);
    }

    /**
     * Window alpha is the opacity of the whole window, so 0.5 fades it by half until dismiss
     * restores 1.
     */
    private void dim(float alpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }
}
