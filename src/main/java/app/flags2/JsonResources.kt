package app.flags2

import com.fasterxml.jackson.databind.ObjectMapper
import java.io.InputStream

/**
 * Decodes the JSON configuration files bundled as resources (routing profiles' parameters).
 */
object JsonResources {

    @JvmField
    val parser = ResourceParser()

    /**
     * Jackson reader of one resource.
     */
    class ResourceParser {

        private val mapper: ObjectMapper = ObjectMapper()

        /**
         * Reads [input] to its end and decodes it into an instance of [clazz].
         */
        fun <T> decode(input: InputStream, clazz: Class<T>): T {
            return mapper.readValue(input, clazz)
        }
    }
}
