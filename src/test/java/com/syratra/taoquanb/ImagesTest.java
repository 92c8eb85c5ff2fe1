/*
 * Checks the Glide request that GlideImageLoader attaches to an ImageView, and how
 * CateProductsRecyclerAdapter binds products two per row. request() reads the view's tag and the
 * private fields of its "full" request, so these checks depend on Glide's internal field names.
 * The adapter test builds three products from JSON and binds one holder to each row in turn. It
 * checks texts, the shipping-icon span, image URLs, cell visibility and the positions passed to
 * the click callback.
 */
package com.syratra.taoquanb;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.syratra.taoquanb.adapter.CateProductsRecyclerAdapter;
import com.syratra.taoquanb.imageloader.GlideImageLoader;
import com.syratra.taoquanb.vo.BrowseProductsBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: the Glide request each loader type builds, and the two-per-row product adapter. */
public class ImagesTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /** model, transformation id, disk strategy, error id of the full-size Glide request on the view */
    private static Object[] request(ImageView iv) throws Exception {
        Object coordinator = iv.getTag();
        Object full = field(coordinator, "full");
        return new Object[]{field(full, "model"), ((Transformation<?>) field(full, "transformation")).getId(),
                field(full, "diskCacheStrategy"), field(full, "errorResourceId")};
    }

    /**
     * getDeclaredField looks only at the exact runtime class, not its superclasses.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void eachTypeLoadsWithItsTransformationAndHttpsPrefix() throws Exception {
        String[] ids = {"FitCenter", "CropCircleTransformation()", "BlurTransformation", "RoundedCornersTransformation(radius=8, margin=0)", "CenterCrop", "FitCenter"};
        for (int type = 0; type < ids.length; type++) {
            ImageView iv = new ImageView(app);
            GlideImageLoader.getInstance().displayImage(app, "//img.test/p" + type + ".jpg", iv, type % 2 == 0, type);
            Object[] r = request(iv);
            assertEquals("https://img.test/p" + type + ".jpg", r[0]);
            assertTrue(type + " " + r[1], r[1].toString().startsWith(ids[type]));
            assertEquals(type % 2 == 0 ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE, r[2]);
            assertEquals(R.mipmap.ic_stub, r[3]);
        }
        ImageView iv = new ImageView(app);
        GlideImageLoader.getInstance().displayImage(app, "http://img.test/q.png", iv, true, 4);
        assertEquals("http://img.test/q.png", request(iv)[0]);
    }

    @Test
    public void twoPerRowHidesRightCellOnOddLastRowAndShowsShippingIcon() throws Exception {
        // Gson's lenient parsing accepts single quotes and unquoted names; Pot has no dtype and no
        // zk_zuidi_price.
        BrowseProductsBean.ResultCodeBean[] beans = new Gson().fromJson("[{name:'Tea',pic_url:'http://127.0.0.1:1/a.jpg',reserve_price:'30',dtype:'2',zk_zuidi_price:'12.5',zk_final_price:'20'},"
                + "{name:'Cup',pic_url:'http://127.0.0.1:1/b.png',reserve_price:'9.9',dtype:'1',zk_zuidi_price:'1',zk_final_price:'8'},"
                + "{name:'Pot',pic_url:'http://127.0.0.1:1/c.jpg',reserve_price:'50',zk_final_price:'45.678'}]", BrowseProductsBean.ResultCodeBean[].class);
        List<BrowseProductsBean.ResultCodeBean> list = new ArrayList<>(Arrays.asList(beans));
        // Three products give two rows, the second with only a left cell.
        CateProductsRecyclerAdapter adapter = new CateProductsRecyclerAdapter(app, list, new LinearLayout.LayoutParams(100, 100), 0);
        final List<Integer> chosen = new ArrayList<>();
        adapter.setActionInterface(new CateProductsRecyclerAdapter.ActionInterface() {
            @Override
            public void doChoseProduct(int position) {
                chosen.add(position);
            }
        });
        assertEquals(2, adapter.getItemCount());
        // One holder is rebound to each row, so the same views are checked every time.
        CateProductsRecyclerAdapter.ViewHolder h = adapter.createViewHolder(new FrameLayout(app), 0);
        View v = h.itemView;
        adapter.bindViewHolder(h, 0);
        assertEquals("包邮购Tea", text(v, R.id.tv_desc));
        // dtype '2' shows its label with zk_zuidi_price at two decimals, so 12.5 becomes 12.50,
        // and reserve_price as the old price; dtype '1' shows zk_final_price, so 8 becomes 8.00.
        assertEquals("券后价 12.50 ¥30", text(v, R.id.tv_price_txt) + " " + text(v, R.id.tv_price) + " " + text(v, R.id.tv_price_old));
        assertEquals("现价 8.00 ¥9.9", text(v, R.id.tv_price_txt2) + " " + text(v, R.id.tv_price2) + " " + text(v, R.id.tv_price_old2));
        // The right description carries its icon as an ImageSpan over its first three characters,
        // where the left one is plain text.
        Spanned desc = (Spanned) ((TextView) v.findViewById(R.id.tv_desc2)).getText();
        ImageSpan[] spans = desc.getSpans(0, desc.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, desc.getSpanStart(spans[0]));
        assertEquals(3, desc.getSpanEnd(spans[0]));
        assertEquals(R.drawable.icon_shipping_free, shadowOf(spans[0].getDrawable()).getCreatedFromResId());
        // Here the .jpg URL gains "_400x400.jpg" while the .png URL stays unchanged.
        assertEquals("http://127.0.0.1:1/a.jpg_400x400.jpg", request((ImageView) v.findViewById(R.id.iv_product))[0]);
        assertEquals("http://127.0.0.1:1/b.png", request((ImageView) v.findViewById(R.id.iv_product2))[0]);
        // The position passed is row*2 + column: the right cell of row 0 gives 1, and the left
        // cell of row 1 gives 2.
        v.findViewById(R.id.product_cell_layout2).performClick();
        adapter.bindViewHolder(h, 1);
        assertEquals(View.GONE, v.findViewById(R.id.product_cell_layout2).getVisibility());
        // Pot has no dtype and shows 现价 with 45.678 rounded to 45.68.
        assertEquals("现价 45.68 包邮购Pot", text(v, R.id.tv_price_txt) + " " + text(v, R.id.tv_price) + " " + text(v, R.id.tv_desc));
        v.findViewById(R.id.product_cell_layout1).performClick();
        adapter.bindViewHolder(h, 0);
        // Rebinding row 0 shows the right cell again, so each bind resets the visibility.
        assertEquals(View.VISIBLE, v.findViewById(R.id.product_cell_layout2).getVisibility());
        assertEquals(Arrays.asList(1, 2), chosen);
        // The count follows the shared list live: two items give one row.
        list.remove(2);
        assertEquals(1, adapter.getItemCount());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
