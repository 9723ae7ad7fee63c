/*
 * Gives SplashScreenViewModel two further names for the same class.
 */
package unnamed

typealias LaunchViewModel = SplashScreenViewModel
typealias StartupViewModel = SplashScreenViewModel
