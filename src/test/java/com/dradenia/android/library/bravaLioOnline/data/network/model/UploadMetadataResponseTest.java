package com.dradenia.android.library.bravaLioOnline.data.network.model;

import static org.junit.Assert.assertEquals;

import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import org.junit.Test;

public class UploadMetadataResponseTest {

    @Test
    public void theActionAndEnctypeKeysFillUrlAndContentTypeNextToTheSignedFields() throws Exception {
        String json = "{\"action\":\"https://up.example/\",\"method\":\"POST\",\"enctype\":\"multipart/form-data\","
                + "\"fields\":{\"key\":\"k\",\"success_action_redirect\":\"r\",\"Policy\":\"p\","
                + "\"Signature\":\"s\",\"AWSAccessKeyId\":\"a\",\"Content-Type\":\"image/jpeg\"}}";
        UploadMetadataResponse response = new Moshi.Builder().addLast(new KotlinJsonAdapterFactory()).build()
                .adapter(UploadMetadataResponse.class).fromJson(json);
        assertEquals("https://up.example/", response.getUrl());
        assertEquals("multipart/form-data", response.getContentType());
        assertEquals("p", response.getFields().getPolicy());
    }
}
