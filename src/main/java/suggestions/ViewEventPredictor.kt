/*
 * Turns a screen's view tree and a tapped view's text into model inputs. It also remembers
 * predictions: labels seen in this process in a set, and the last label of each path in
 * preferences.
 */
package suggestions

import android.content.Context
import com.facebook.v_2
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/** Predicts which app event a tap on a view of the screen [screenName] stands for. */
class ViewEventPredictor(val screenName: String) {
    companion object {
        /** The event labels predicted so far in this process. */
        val seenEvents: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }
}

object FeatureExtractor {
    /**
     * Dense features of a view tree (JSON views with "text", "hint", "clickable" and "childviews"): view count,
     * views with text, clickable views, depth, and 1 if a text names [appName]. Null when no view has text.
     */
    fun getDenseFeatures(appName: String, viewTree: JSONObject): FloatArray? {
        val f = FloatArray(5)
        fun walk(view: JSONObject, depth: Int) {
            // Missing keys read as empty, so the hint is used only when text is absent or empty.
            val text = view.optString("text").ifEmpty { view.optString("hint") }.lowercase()
            f[0]++
            if (text.isNotBlank()) f[1]++
            if (view.optBoolean("clickable")) f[2]++
            f[3] = maxOf(f[3], depth.toFloat())
            if (appName.isNotEmpty() && appName in text) f[4] = 1f
            // A view without childviews ends its branch; children that are not objects are
            // skipped.
            val children = view.optJSONArray("childviews") ?: return
            for (i in 0 until children.length()) children.optJSONObject(i)?.let { walk(it, depth + 1) }
        }
        walk(viewTree, 1)
        // A root with one clickable child reading "Buy" gives [2, 1, 1, 2, 0].
        return f.takeIf { it[1] > 0 }
    }

    /**
     * ("Buy Now", "Cart", "Shop") gives "shop | cart, buy now".
     */
    fun getTextFeature(text: String, screenName: String, appName: String) = "$appName | $screenName, $text".lowercase()
}

/** The last label predicted for each view path, kept in the app's preferences across runs. */
object PredictionHistory {
    fun addPrediction(pathId: String, label: String) {
        // apply writes in the background; a later prediction for the same path replaces the
        // earlier label.
        v_2.a().getSharedPreferences("prediction_history", Context.MODE_PRIVATE).edit().putString(pathId, label).apply()
    }
}
