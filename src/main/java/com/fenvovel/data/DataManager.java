/*
 * Runs data actions off the main thread and reports each as a stream of Result values.
 * processAction maps every incoming action to an ongoing result, then dispatches it by reflection
 * to the private onAction overload for its type. It runs that handler on the provider's io
 * scheduler and delivers success or failure on its ui scheduler. getDirections does the same for
 * direction actions alone, calling Directions directly on fixed Rx schedulers.
 */
package com.fenvovel.data;

import android.util.Log;

import com.fenvovel.data.api.Action;
import com.fenvovel.data.api.DirectionAction;
import com.fenvovel.data.api.Result;
import com.fenvovel.data.api.SearchAction;
import com.fenvovel.data.local.Directions;
import com.fenvovel.data.local.Search;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.vo.SearchResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class DataManager {

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private final SchedulerProvider schedulerProvider;

    @Inject
    public DataManager(SchedulerProvider schedulerProvider) {
        this.schedulerProvider = schedulerProvider;
    }

    public <T extends Action> ObservableTransformer<T, Result> processAction() {
        // flatMap lets actions run concurrently and interleaves their results; onErrorReturn turns
        // a failed action into a fail result so the outer stream is not ended by one error.
        return actionObservable -> actionObservable.flatMap(action -> {
            logger.debug("handle action {}", action.toString());


            return Observable.<Object>create(emitter -> {
                try {
                    emitter.onNext(handleAction(action));
                    emitter.onComplete();
                } catch (Throwable throwable) {
                    // rethrow lets a checked exception from handleAction leave the lambda;
                    // Observable.create then delivers it as onError, which onErrorReturn turns
                    // into Result.fail.
                    throw rethrow(throwable);
                }
            }).doOnNext(res -> {
                logger.debug("Result is {}", res.toString());
            }).map(res -> Result.success(action, res)).onErrorReturn(error -> {
                logger.debug("Error: " + Log.getStackTraceString(error));
                return Result.fail(action, error);

            }).doOnComplete(() -> {
                logger.debug("action {} completed", action);
            }).subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui()).startWith(Result.ongoing(action));
        });
    }

    public Object handleAction(Action action) throws Exception {
        Method method;
        try {
            // The lookup uses the superclass of the action's runtime class, so an object of a
            // direct subclass of SearchAction finds onAction(SearchAction); a class with no exact
            // match raises a RuntimeException.
            method = this.getClass().getDeclaredMethod("onAction", action.getClass().getSuperclass());
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("No Handler for " + action);
        }
        logger.debug("method is " + method);
        if (method != null) {
            try {
                Object result = method.invoke(this, action);
                return result;
            } catch (IllegalAccessException e) {
                // falls through to the "No Handler" error below
            } catch (InvocationTargetException e) {
                // Unwraps the handler's own exception so callers see, for example, an
                // EntityServiceException from a search rather than the reflection wrapper.
                throw (Exception) e.getTargetException();
            } catch (Exception e) {
                throw e;
            }

        }

        throw new Exception("No Handler for Action " + action);
    }

    private Map<String, Object> onAction(DirectionAction action) throws Exception {
        return Directions.getDirections(action.getContext(), action.getDestination(),
                action.getCurrentLocation(), action.getMaxRouteNumber(), action.isEtaOnly(), action.getWaypoints());
    }

    private List<SearchResult> onAction(SearchAction action) throws EntityServiceException {
        return Search.search(action.queryString(), action.rankBy(), action.offset(), action.limit(), action.location());
    }

    public ObservableTransformer<DirectionAction, Result> getDirections() {
        return actionObservable -> actionObservable
                .flatMap(action -> Observable.create((ObservableEmitter<Map<String, Object>> emitter) -> {
                    try {
                        Map<String, Object> directionInfo = Directions.getDirections(action.getContext(), action.getDestination(),
                                action.getCurrentLocation(), action.getMaxRouteNumber(), action.isEtaOnly(), action.getWaypoints());
                        emitter.onNext(directionInfo);
                        emitter.onComplete();
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }).map(res -> Result.success(action, res))
                        .onErrorReturn(error -> {
                            return Result.fail(action, error);
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .startWith(Result.ongoing(action)));
    }

    /**
     * Rethrows any throwable without the compiler requiring it to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased and never checked, so the original throwable is
        // thrown as is; the declared return type only lets callers write throw rethrow(x).
        throw (T) thrown;
    }

}
