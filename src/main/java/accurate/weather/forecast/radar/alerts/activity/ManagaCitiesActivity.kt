/*
 * Lists the saved cities from PersonDBQueries in a RecyclerView whose rows can be dragged through
 * an ItemTouchHelper, and opens a bottom sheet asking to confirm the removal of a named city.
 * onCreate only wires the views and buttons. Each onResume calls refreshCityList, so the list,
 * adapter and touch helper are rebuilt every time the screen comes back to the front. The adapter
 * is handed this activity, and onStartDrag forwards drag requests to whichever touch helper the
 * latest refresh made.
 */
package accurate.weather.forecast.radar.alerts.activity

import accurate.weather.forecast.radar.alerts.R
import accurate.weather.forecast.radar.alerts.db.PersonDBHelper
import accurate.weather.forecast.radar.alerts.db.PersonDBQueries
import accurate.weather.forecast.radar.alerts.model.CityNameModel
import adapters.ManageCitiesAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import callback.ItemTouchCallback
import app.callback.SingleStringListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.listeners.CityListClickListener
import app.listeners.DialogClickListener
import app.listeners.DialogDismissListener
import app.listeners.LanguageAwareActivity

class ManagaCitiesActivity : LanguageAwareActivity(),SingleStringListener,
    ManageCitiesAdapter.DragStartListener  {
    lateinit var addCityButton: ImageView
    lateinit var backButton: ImageView
    lateinit var cityList: RecyclerView
    lateinit var cities: ArrayList<CityNameModel>
    lateinit var queries: PersonDBQueries
    lateinit var cityAdapter: ManageCitiesAdapter
    /**
     * Stays null until the first refreshCityList; the safe call in onStartDrag means a drag
     * request before then does nothing.
     */
    var touchHelper: ItemTouchHelper? = null

    /**
     * For a name of Paris, the sheet shows "Paris" in quotes followed by the R.string.city text.
     * The yes button gets the name and the dialog; each non-null assertion throws if dialog_delete
     * lacks that view id.
     */
    @SuppressLint("SetTextI18n")
    override fun onMessage(name: String) {
        val bottomSheetDialog = BottomSheetDialog(this, R.style.BottomSheetTheme)
        bottomSheetDialog.setContentView(R.layout.dialog_delete)
        bottomSheetDialog.setCancelable(true)

        val btnyes = bottomSheetDialog.findViewById<TextView>(R.id.btnyes)
        val btnNo = bottomSheetDialog.findViewById<TextView>(R.id.btnNo)
        val tvcity = bottomSheetDialog.findViewById<TextView>(R.id.tvCity)
        val vv = "\"" +name +"\""
        tvcity!!.text = vv + resources.getString(R.string.city)
        btnyes!!.setOnClickListener(DialogClickListener(this, name, bottomSheetDialog))
        btnNo!!.setOnClickListener(DialogDismissListener(bottomSheetDialog, 1))


        bottomSheetDialog.show()

    }

    override fun onBackPressed() {
        // The dispatcher handles back first, then the slide pair replaces the default exit
        // transition.
        onBackPressedDispatcher.onBackPressed()
        overridePendingTransition(R.anim.left_in_right, R.anim.right_in_left)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        touchHelper?.startDrag(viewHolder)
    }

    /**
     * The city list is not loaded here, because onResume always follows onCreate and loads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_cities)

        addCityButton = findViewById<ImageView>(R.id.btnAddCity)
        backButton = findViewById<ImageView>(R.id.img_back)
        cityList = findViewById<RecyclerView>(R.id.rcv_city_list)
        val tv_header=findViewById<TextView>(R.id.tv_header)
        // Selecting the header is what lets a TextView marquee scroll, if its layout sets one.
        tv_header.isSelected=true


        // The same listener type serves both buttons; they differ only in the second argument, 0
        // or 1.
        backButton.setOnClickListener(CityListClickListener(this, 0))
        addCityButton.setOnClickListener(CityListClickListener(this, 1))

    }

    override fun onResume() {
        super.onResume()
        refreshCityList()
    }

    /**
     * Each call builds a new queries object, list, adapter and touch helper. The adapter is given
     * that same queries object, and the previous touch helper is detached from the list.
     */
    fun refreshCityList() {
        queries = PersonDBQueries(PersonDBHelper(this))
        cities = queries.selectQuery()
        cityAdapter = ManageCitiesAdapter(this, cities, this, this, queries)

        // Detaching the old helper keeps two helpers from handling gestures on the same
        // RecyclerView after a refresh.
        touchHelper?.attachToRecyclerView(null)
        val callback = ItemTouchCallback(cityAdapter)
        touchHelper = ItemTouchHelper(callback)
        touchHelper!!.attachToRecyclerView(cityList)
        cityList.setAdapter(cityAdapter)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
