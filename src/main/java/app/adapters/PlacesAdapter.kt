/*
 * Lists places by name and location and reports a tapped place to an optional listener. setPlaces
 * replaces the contents and clear empties them, each followed by a full redraw.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlaceDetailBinding
import com.innovate.RussianSocial.R
import com.mingle.twine.models.Place

class PlacesAdapter : RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder>() {

    /**
     * While this is null, taps on rows do nothing.
     */
    private var listener: OnPlaceClickListener? = null
    private val places = ArrayList<Place>()

    interface OnPlaceClickListener {
        fun onPlaceSelected(place: Place?)
    }

    fun setOnPlacesClickListener(listener: OnPlaceClickListener?) {
        this.listener = listener
    }

    fun clear() {
        places.clear()
        notifyDataSetChanged()
    }

    /**
     * A null list is ignored and the current rows stay. An empty list clears every row.
     */
    fun setPlaces(places: List<Place>?) {
        if (places != null) {
            this.places.clear()
            this.places.addAll(places)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: PlaceDetailBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.view_place_detail,
            parent,
            false
        )
        return PlaceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        // An out-of-range position skips binding, so the holder keeps whatever it showed before.
        if (places.size > position && position >= 0) {
            holder.bind(places[position])
            // The lambda captures the bind-time position. The bounds are rechecked on click
            // because the list may have been cleared or shortened since the bind.
            holder.itemView.setOnClickListener {
                if (position >= 0 && position < places.size && listener != null) {
                    listener!!.onPlaceSelected(places[position])
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return places.size
    }

    class PlaceViewHolder(private val binding: PlaceDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(place: Place?) {
            // A null place sets both TextViews to null text, which shows them empty.
            binding.nameText.text = place?.name
            binding.locationText.text = place?.location
        }
    }
}
