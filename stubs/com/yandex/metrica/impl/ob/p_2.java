// Stands in for an AppMetrica billing helper type (configuration); used as a type only.
package com.yandex.metrica.impl.ob;

public class p_2 {
}
