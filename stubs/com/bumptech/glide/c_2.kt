// Stand-in for the background-work library's Operation.State, whose obfuscated name landed in this package.
package com.bumptech.glide

/** Base of an operation's states: in progress, success or failure. */
abstract class c_2
