package shape

/** Shape of the uncovered area around the focus point. */
enum class ShowcaseShape {
    CIRCLE
}
