/*
 * Shows a ViewPager of full-screen images, one page per drawable resource id in imageIds. Each
 * page is inflated from the image layout, loaded through Glide and added to the pager; destroyItem
 * removes it again, and the page view also serves as its own key.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ui.ActivityContext

class ImagePagerAdapter(var context: ActivityContext, var imageIds: IntArray) : PagerAdapter()
{
    /**
     * The root view of the image layout must be a RelativeLayout, or this cast fails.
     */
    override fun destroyItem(viewGroup: ViewGroup, i: Int, obj: Any)
    {
        (viewGroup as ViewPager).removeView(obj as RelativeLayout)
    }

    override fun getCount(): Int
    {
        return imageIds.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean
    {
        return view === obj
    }

    @SuppressLint("WrongConstant")
    override fun instantiateItem(viewGroup: ViewGroup, i: Int): Any
    {
        val inflate: View = (context.getSystemService("layout_inflater") as LayoutInflater).inflate(R.layout.image, null as ViewGroup?)
        // Glide caches the images on disk but skips its memory cache, so large images are not held
        // in memory between pages.
        Glide.with(context).load(imageIds.get(i)).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(inflate.findViewById<ImageView>(R.id.full_scree_image))
        (viewGroup as ViewPager).addView(inflate, 0)
        return inflate
    }
}
