package files

/** A request for a file. */
class FileRequest
