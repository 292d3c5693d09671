/*
 * Stand-in for the helper f.w.w, which the first commit calls but does not hold: the clicks of a
 * view come from RxBinding3, and a subscription is kept in the screen's CompositeDisposable.
 */
package f.w;

import android.view.View;

import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

public final class w {

    public static Observable<Unit> a(View view) {
        return RxView.clicks(view);
    }

    public static boolean a(Disposable disposable, CompositeDisposable disposables) {
        return disposables.add(disposable);
    }
}
