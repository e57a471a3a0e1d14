package ads

/** A mediation command adapter; a rewarded-ad listener holding one logs each earned reward. */
open class CommandAdapter
