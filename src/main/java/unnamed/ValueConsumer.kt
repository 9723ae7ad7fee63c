package unnamed

import io.reactivex.rxjava3.functions.Consumer

/** A callback taking one value: the dispatcher classes and lambdas the screens bind to streams. */
fun interface ValueConsumer<T> : Consumer<T>
