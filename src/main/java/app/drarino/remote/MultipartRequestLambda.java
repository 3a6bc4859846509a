/*
 * Sends one HTTP request for an UploadPhotoRequest from inside a coroutine: the URL and method
 * come from the request's upload metadata, and the prepared multipart body goes out as the request
 * body. invoke binds a fresh copy to the given completion and starts it with Unit2.INSTANCE, so
 * the value executeRequestDefaults returns becomes that run's result.
 */
package app.drarino.remote;

import com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils;
import com.dradenia.android.library.androidCore.utils.http.okhttp.NetworkModeInterceptor;

import app.compose.dispatch.ActionDispatcher;
import kotlin.coroutines.Continuation;
import app.coroutines3.ArityContinuation;
import app.values.Unit2;
import app.locus.util3.AppUtils;
import app.drarino.request.UploadPhotoRequest;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.MultipartBody;
import okhttp3.Request;

public final class MultipartRequestLambda
extends ArityContinuation
implements Function2<Object, Object, Object> {
   public final UploadPhotoRequest request;
   public final MultipartBody body;

   public MultipartRequestLambda( UploadPhotoRequest request, MultipartBody body, Continuation completion ) {
      super( 2, completion );
      this.request = request;
      this.body = body;
   }

   /**
    * The value argument is ignored; request and body carry over, so each started coroutine gets
    * its own instance.
    */
   @Override
   public final Continuation create( Object value, Continuation completion ) {
      return new MultipartRequestLambda( this.request, this.body, completion );
   }

   @Override
   public final Object invoke( Object scope, Object completion ) {
      return ( (MultipartRequestLambda)this.create( (CoroutineScope)scope, (Continuation)completion ) ).invokeSuspend( Unit2.INSTANCE );
   }

   @Override
   public final Object invokeSuspend( Object result ) {
      AppUtils.throwIfError( result );
      NetworkModeInterceptor interceptor = HttpUtils.userAgentInterceptor;
      Request.Builder builder = new Request.Builder();
      UploadPhotoRequest uploadRequest = this.request;
      builder.url( uploadRequest.getUploadMetadata().getUrl() );
      // OkHttp's method() throws if it is given a body for a method that must not have one, such
      // as GET, so the metadata's method has to accept this multipart body.
      builder.method( uploadRequest.getUploadMetadata().getMethod(), this.body );
      return HttpUtils.executeRequestDefaults( builder.build(), new ActionDispatcher( 5 ), 4 );
   }
}
