package app.config

/** The targets a config applies to. */
class ConfigTargets
