package app.regulations

import ru.cyvezo.transport.api.models.ApiResponse
import ru.cyvezo.transport.api.models.info.AboutResponseData

/** The "about company" page ({region}/about/{mode}/...); implemented by AboutCall. */
interface AboutRequest {
    /** [mode] is one of AboutMode: only the update time, or the page text. */
    suspend fun fetchAbout(mode: String): ApiResponse<AboutResponseData>
}
