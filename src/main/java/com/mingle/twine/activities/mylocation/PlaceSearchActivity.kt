/*
 * Hosts a PlaceSearchFragment in the container view and passes it the country code carried by the
 * launch intent. createIntent stores the code under a private key, and setupContent reads it back
 * and hands it to the fragment's factory. Missing extras yield a null code.
 */
package com.mingle.twine.activities.mylocation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import databinding.ActivityPlaceSearchBinding
import app.search.PlaceSearchFragment
import com.innovate.RussianSocial.R
import com.mingle.twine.activities.TwineBaseActivity

class PlaceSearchActivity : TwineBaseActivity() {
    private lateinit var binding: ActivityPlaceSearchBinding
    private var searchFragment: PlaceSearchFragment? = null
    override fun setupContent(savedInstanceState: Bundle?) {
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_place_search)
        val args = intent?.extras
        // The lookup is by container id, not by tag, and uses a safe cast, so a fragment of
        // another type in the container counts as none and a search fragment is added on top of
        // it.
        searchFragment = supportFragmentManager.findFragmentById(R.id.container) as? PlaceSearchFragment
        // The fragment is built only when the container holds none, so after recreation
        // any restored instance in the container is reused rather than duplicated.
        if (searchFragment == null) {
            searchFragment = PlaceSearchFragment.newInstance(args?.getString(KEY_COUNTRY_CODE))
            // The non-null assertion holds because the field was assigned on the line before.
            supportFragmentManager.beginTransaction().add(R.id.container, searchFragment!!).commit()
        }
    }

    companion object {
        private const val KEY_COUNTRY_CODE = "country_code"
        private val factory = IntentFactory()
        @JvmStatic
        fun createIntent(context: Context?, countryCode: String?): Intent {
            return factory.createIntent(context, countryCode)
        }
    }

    private class IntentFactory {
        fun createIntent(context: Context?, countryCode: String?): Intent {
            val intent = Intent(context, PlaceSearchActivity::class.java)
            intent.putExtra(KEY_COUNTRY_CODE, countryCode)
            return intent
        }
    }
}
