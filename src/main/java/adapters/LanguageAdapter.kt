/*
 * Lists the languages a user can choose from in a RecyclerView, with one row per LanguageModel
 * showing its flag, its name and a selected or unselected mark. The row whose code matches
 * selectedCode gets the selected icon, and tapping a row hands the adapter, that model and its
 * position to an ItemClickListener.
 */
package adapters

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.activity.LanguageActivity
import accurate.weather.forecast.radar.alerts.model.LanguageClick
import accurate.weather.forecast.radar.alerts.model.LanguageModel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * selectedCode decides which row shows as chosen; after changing it, the rows must be re-bound
 * before the mark moves.
 */
class LanguageAdapter(var activity: LanguageActivity, @JvmField var selectedCode: String, var items: ArrayList<Any>, @JvmField var clickListener: LanguageClick) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    override fun getItemCount(): Int
    {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int)
    {
        val languageViewHolder: LanguageViewHolder = viewHolder as LanguageViewHolder
        // Every element of items must be a LanguageModel, or this cast throws.
        val languageModel: LanguageModel = items.get(i) as LanguageModel
        languageViewHolder.flagImage.setImageResource(languageModel.flag_image)
        languageViewHolder.languageName.setText(languageModel.language_name)
        // The codes are compared ignoring case, so "EN" and "en" count as the same selection.
        if (selectedCode.equals(languageModel.language_code, true)) {
            languageViewHolder.selectImage.setImageResource(R.drawable.ic_selected)
        } else {
            languageViewHolder.selectImage.setImageResource(R.drawable.ic_unselect)
        }
        // Each bind sets a new listener, so a recycled row always reports the model and position
        // it currently shows.
        languageViewHolder.itemView.setOnClickListener(ItemClickListener(this, languageModel, i))
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder
    {
        // Passing the parent with attach set to false keeps the layout params from the row XML,
        // and RecyclerView attaches the row itself.
        return LanguageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_language, viewGroup, false))
    }
    inner class LanguageViewHolder(view: View) : RecyclerView.ViewHolder(view)
    {
         var flagImage: ImageView
         var languageName: TextView
         var selectImage: ImageView
        init
        {
            flagImage = view.findViewById(R.id.img_flag)
            languageName = view.findViewById(R.id.txt_language)
            selectImage = view.findViewById(R.id.img_select)
            val relativeLayout: RelativeLayout = view.findViewById(R.id.Rv_main)
        }
    }
}
