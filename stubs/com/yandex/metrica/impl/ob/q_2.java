// Stands in for an AppMetrica billing helper type (utilities provider); used as a type only.
package com.yandex.metrica.impl.ob;

public class q_2 {
}
