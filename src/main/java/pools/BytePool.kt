package pools

/** A pool of reusable byte arrays that header parsers may borrow from. */
interface BytePool
