package unnamed;

/**
 * Type of the listener handed to AdsLoader; AdsBanner implements it and passes itself.
 */
interface AdsListener {
}
