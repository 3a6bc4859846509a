// Stand-in for firebase-storage (not served by any registry here); see FirebaseStorage.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/**
 * A storage transfer as a Task. In the stand-in every transfer has failed at once: the listeners
 * hear the failure as from any failed Task, and progress is never reported (nothing was sent).
 */
public abstract class StorageTask<ResultT> extends Task<ResultT> {

    private final Task<ResultT> outcome;

    StorageTask(Exception failure) {
        this.outcome = Tasks.forException(failure);
    }

    /** No byte is ever sent, so the listener is never called. */
    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        java.util.Objects.requireNonNull(listener, "listener");
        return this;
    }

    @Override
    public boolean isComplete() {
        return outcome.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return outcome.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return outcome.isCanceled();
    }

    @Override
    public ResultT getResult() {
        return outcome.getResult();
    }

    @Override
    public <X extends Throwable> ResultT getResult(Class<X> exceptionType) throws X {
        return outcome.getResult(exceptionType);
    }

    @Override
    public Exception getException() {
        return outcome.getException();
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        outcome.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Activity activity, OnSuccessListener<? super ResultT> listener) {
        outcome.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnSuccessListener(Executor executor, OnSuccessListener<? super ResultT> listener) {
        outcome.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        outcome.addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Activity activity, OnFailureListener listener) {
        outcome.addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        outcome.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
        outcome.addOnCompleteListener(done -> listener.onComplete(this));
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(Activity activity, OnCompleteListener<ResultT> listener) {
        outcome.addOnCompleteListener(activity, done -> listener.onComplete(this));
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCompleteListener(Executor executor, OnCompleteListener<ResultT> listener) {
        outcome.addOnCompleteListener(executor, done -> listener.onComplete(this));
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(OnCanceledListener listener) {
        outcome.addOnCanceledListener(listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        outcome.addOnCanceledListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<ResultT> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        outcome.addOnCanceledListener(executor, listener);
        return this;
    }

    @Override
    public <C> Task<C> continueWith(Continuation<ResultT, C> continuation) {
        return outcome.continueWith(continuation);
    }

    @Override
    public <C> Task<C> continueWith(Executor executor, Continuation<ResultT, C> continuation) {
        return outcome.continueWith(executor, continuation);
    }

    @Override
    public <C> Task<C> continueWithTask(Continuation<ResultT, Task<C>> continuation) {
        return outcome.continueWithTask(continuation);
    }

    @Override
    public <C> Task<C> continueWithTask(Executor executor, Continuation<ResultT, Task<C>> continuation) {
        return outcome.continueWithTask(executor, continuation);
    }

    @Override
    public <C> Task<C> onSuccessTask(SuccessContinuation<ResultT, C> continuation) {
        return outcome.onSuccessTask(continuation);
    }

    @Override
    public <C> Task<C> onSuccessTask(Executor executor, SuccessContinuation<ResultT, C> continuation) {
        return outcome.onSuccessTask(executor, continuation);
    }
}
