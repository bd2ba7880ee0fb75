package live.tadow.android.databinding

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import live.tadow.android.broadcast.MainDashboard
import live.tadow.android.tadowvibe.MainDashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Every layout with a binding inflates through its binding class: a layout that drifts from it fails. */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val names = File("target/classes/live/tadow/android/databinding").list()!!
            .filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.sorted()
        assertEquals(39, names.size)
        // these two host fragments that need their own activity around them: it inflates them through the binding
        val hosts = mapOf("ActivityMainDashboardBinding" to MainDashboard::class.java,
            "ActivityMainDashScreenBinding" to MainDashScreenActivity::class.java)
        val failed = names.filter { name ->
            runCatching {
                hosts[name]?.let { return@runCatching Robolectric.buildActivity(it).setup().get() }
                val inflate = Class.forName("live.tadow.android.databinding.$name")
                    .getMethod("inflate", LayoutInflater::class.java)
                (inflate.invoke(null, activity.layoutInflater) as ViewBinding).root
            }.onFailure { it.printStackTrace() }.isFailure
        }
        assertEquals(emptyList<String>(), failed)
    }
}
