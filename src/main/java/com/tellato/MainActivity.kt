/*
 * Declares the app's main screen; it adds nothing to h.
 */
package com.tellato

import a.b.k.h

class MainActivity : h()
