/*
 * Gives the RecyclerView inside a ViewPager2 a random view id by reading its private mRecyclerView
 * field through reflection.
 */
package app.util

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.random.Random

class ViewPagerHelper {
    companion object {
        fun fixRecyclerViewId(viewPager2: ViewPager2) {
            try {
                val recyclerViewField = viewPager2.javaClass.getDeclaredField("mRecyclerView")
                recyclerViewField.isAccessible = true
                val recyclerView: RecyclerView = recyclerViewField.get(viewPager2) as RecyclerView
                // nextInt excludes the upper bound, so the id falls in 9999..19998. If the field
                // is absent, the exception is only printed.
                recyclerView.id = Random.nextInt(9999, 19999)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
