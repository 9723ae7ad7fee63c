package unnamed

/** Names one dependency a component asks for by its type (stands for Firebase's qualified type). */
class QualifiedDependency(val type: Class<*>)

typealias QualifiedKey = QualifiedDependency
