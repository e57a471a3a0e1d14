package fontresult

import android.graphics.Typeface

/** A font request's outcome: status 0 means success and result holds the typeface. */
class FontFetchResult(val status: Int, val result: Typeface?)
