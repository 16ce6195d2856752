/*
 * Provides two-argument map callbacks for MapFragment2, with the branch chosen by the index i.
 * With 0, the first argument is a tag id string: it is matched against each visible city's id, and
 * a match launches MapPointUpdater on the fragment's lifecycle scope. With any other index, the
 * first two arguments are a map and a screen location, and the fragment's mapState is dismissed.
 * The result is always Unit.
 */
package app.ui

import app.common2.Base64Codec
import app.common2.ByteUtils
import app.host.session.Coroutines
import androidx.lifecycle.lifecycleScope
import map.model.MapLocation2
import map.model.ScreenLocation2
import app.ui2.SettingsStore as Hashes
import ru.cyvezo.transport.api.models.map.MapTag
import kotlin.jvm.internal.Lambda

class TagSelectLambda(val owner: MapFragment2, val i: Int) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {

        when(i){
            0->{
                // map tag click
                val tagId = p1 as String
                val clickLocation = p2 as MapLocation2
                // A city's id is rebuilt from the Base64 of name, lat and lng concatenated, hashed
                // and turned into hex; the first city whose id equals the clicked one wins.
                val tagInfo = owner.visibleCities.firstOrNull { tag: MapTag ->
                    val base64Bytes = Base64Codec.encode((tag.name.toString() + tag.lat + tag.lng))
                    val tagId2 = ByteUtils.toHexString(Hashes.digest(base64Bytes))

                    tagId2 == tagId
                }

                // An unmatched id does nothing; otherwise MapPointUpdater is launched with the
                // city's coordinates, 17f and the tag itself.
                if(tagInfo != null){
                    val lat = tagInfo.lat
                    val lon = tagInfo.lng

                    Coroutines.launch(
                        owner.lifecycleScope, null, null, MapPointUpdater(owner, lat, lon, 17f, tagInfo, null), 3
                    )
                }
            }
            else->{
                // map location click
                val clickLocation = p1 as MapLocation2
                val screenLocation = p2 as ScreenLocation2

                // Safe call: a click when no mapState is shown is ignored.
                owner.mapState?.dismiss()
            }
        }
        return Unit
    }
}
