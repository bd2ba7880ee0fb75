package live.tadow.android.backend

/**
 * One row of fetchDjListByLimit; specialities is a comma-separated list.
 */
data class ArtistModel(
    val djId: String,
    val name: String,
    val adoptedName: String,
    val profileImage: String,
    val specialities: String
)
