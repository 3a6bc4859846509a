package secondstate

/**
 * The LoMedia store: the local half of [app.media.images.HolderPair] (ProviderSwitch imports it as
 * LoMediaStore; entry 23 provides the in-memory lomedialocal.LoMediaMemoryStore). From its callers:
 * no file of this version reads or writes through it (HolderPair.right is only held; the photo
 * pages come from the server, loadImagesCoroutine), so it declares no member.
 */
interface SecondStateRef
