// Stand-in for the list widget's StaggeredGridLayoutManager full-span item (obfuscated name).
package androidx.recyclerview.widget

/** An item spanning every column; a is its adapter position, moved as items are inserted or removed. */
class p1_2(var a: Int)
