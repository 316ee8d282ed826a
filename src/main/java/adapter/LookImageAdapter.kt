/*
 * Shows a list of photo file paths as full-screen pages. Each page is an ImageView built in code
 * that fills its parent and fits the whole photo inside without cropping. ImageLoader loads the
 * photo file when the page is bound.
 */
package adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import image.ImageLoader
import java.io.File

/** The pages of the more-photos review: one photo file per page. */
class LookImageAdapter(private val files: List<String>) : RecyclerView.Adapter<LookImageAdapter.Holder>() {

    class Holder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return Holder(imageView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // The position indexes the path list that was passed in, and the list is not copied. A
        // caller that changes the list must notify the adapter.
        ImageLoader.load(holder.imageView, File(files[position]))
    }

    override fun getItemCount(): Int = files.size
}
