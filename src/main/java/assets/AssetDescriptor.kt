package assets

/** An ad asset: where it is fetched from and the file name it is kept under. */
class AssetDescriptor(val url: String, val fileName: String)
